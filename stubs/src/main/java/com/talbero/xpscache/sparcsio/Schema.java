// Stand-in for the platform class com.talbero.xpscache.sparcsio.Schema.
package com.talbero.xpscache.sparcsio;

public class Schema {
    private Object recordSize;

    public void addSimpleArray68k(String inString, int inInt, Schema inSchema) {
        // TODO
    }

    public void addSimpleBitSet16(String inString) {
        // TODO
    }

    public void addSimpleBoolean(String inString) {
        // TODO
    }

    public void addSimpleChar(String inString) {
        // TODO
    }

    public void addSimpleInteger(String inString) {
        // TODO
    }

    public void addSimpleLongInt(String inString) {
        // TODO
    }

    public void addSimplePadding(int inInt) {
        // TODO
    }

    public void addSimpleSignedByte(String inString) {
        // TODO
    }

    public void addSimpleString(String inString, int inInt) {
        // TODO
    }

    public void addSimpleTagPackedChars68K(String inString, int inInt) {
        // TODO
    }

    public Object getRecordSize() {
        return recordSize;
    }
}
