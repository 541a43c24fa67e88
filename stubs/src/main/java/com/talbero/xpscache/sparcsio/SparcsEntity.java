// Stand-in for the platform class com.talbero.xpscache.sparcsio.SparcsEntity.
package com.talbero.xpscache.sparcsio;

public class SparcsEntity {
    public int getEntryArrayCount(String inString) {
        // TODO
        return 0;
    }

    public int getEntryArrayInt(String inString, int inInt, String inString2) {
        // TODO
        return 0;
    }

    public String getEntryArrayString(String inString, int inInt, String inString2) {
        // TODO
        return null;
    }

    public SparcsBitMap getEntryBitMap(String inString) {
        // TODO
        return null;
    }

    public Boolean getEntryBoolean(String inString) {
        // TODO
        return null;
    }

    public int getEntryInt(String inString) {
        // TODO
        return 0;
    }

    public String getEntryString(String inString) {
        // TODO
        return null;
    }
}
