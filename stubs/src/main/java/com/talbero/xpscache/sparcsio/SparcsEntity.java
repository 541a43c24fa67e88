// Stand-in for the platform class com.talbero.xpscache.sparcsio.SparcsEntity.
package com.talbero.xpscache.sparcsio;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** One record of a SPARCS binary file, read through its schema from a given offset. */
public class SparcsEntity {

    private final byte[] _data;
    private final int _offset;
    private final Schema _schema;

    /** Fails at once when the data is too short to hold the whole record. */
    public SparcsEntity(byte[] inData, int inOffset, Schema inSchema) {
        if (inOffset < 0 || inOffset + inSchema.getRecordSize() > inData.length) {
            throw new IllegalArgumentException("record of " + inSchema.getRecordSize() + " bytes at " + inOffset
                    + " does not fit in " + inData.length + " bytes");
        }
        _data = inData;
        _offset = inOffset;
        _schema = inSchema;
    }

    public int getEntryInt(String inName) {
        return intValue(_schema.getField(inName), _offset);
    }

    public String getEntryString(String inName) {
        return stringValue(_schema.getField(inName), _offset);
    }

    public Boolean getEntryBoolean(String inName) {
        Schema.Field field = _schema.getField(inName);
        return _data[_offset + field._offset] != 0;
    }

    public SparcsBitMap getEntryBitMap(String inName) {
        Schema.Field field = _schema.getField(inName);
        return new SparcsBitMap(_data, _offset + field._offset, field._size * 8);
    }

    public int getEntryArrayCount(String inArrayName) {
        return _schema.getField(inArrayName)._count;
    }

    public int getEntryArrayInt(String inArrayName, int inIndex, String inFieldName) {
        Schema.Field array = _schema.getField(inArrayName);
        return intValue(array._element.getField(inFieldName), elementOffset(array, inIndex));
    }

    public String getEntryArrayString(String inArrayName, int inIndex, String inFieldName) {
        Schema.Field array = _schema.getField(inArrayName);
        return stringValue(array._element.getField(inFieldName), elementOffset(array, inIndex));
    }

    private int elementOffset(Schema.Field inArray, int inIndex) {
        if (inIndex < 0 || inIndex >= inArray._count) {
            throw new IndexOutOfBoundsException(inArray._name + "[" + inIndex + "] of " + inArray._count);
        }
        return _offset + inArray._offset + inIndex * inArray._element.getRecordSize();
    }

    private int intValue(Schema.Field inField, int inRecordOffset) {
        int at = inRecordOffset + inField._offset;
        switch (inField._kind) {
            case SIGNED_BYTE:
                return _data[at];
            case UNSIGNED_BYTE:
            case CHAR:
            case BOOLEAN:
                return _data[at] & 0xff;
            case INTEGER:
                return (short) (((_data[at] & 0xff) << 8) | (_data[at + 1] & 0xff));
            case BIT_SET16:
                return ((_data[at] & 0xff) << 8) | (_data[at + 1] & 0xff);
            case LONG_INT:
                return ((_data[at] & 0xff) << 24) | ((_data[at + 1] & 0xff) << 16) | ((_data[at + 2] & 0xff) << 8) | (_data[at + 3] & 0xff);
            default:
                throw new IllegalArgumentException(inField._name + " is not a number");
        }
    }

    private String stringValue(Schema.Field inField, int inRecordOffset) {
        int at = inRecordOffset + inField._offset;
        switch (inField._kind) {
            case STRING:
                int length = Math.min(_data[at] & 0xff, inField._size - 1);
                return new String(_data, at + 1, length, StandardCharsets.ISO_8859_1);
            case CHAR:
            case PACKED_CHARS:
                return new String(Arrays.copyOfRange(_data, at, at + inField._size), StandardCharsets.ISO_8859_1);
            default:
                return String.valueOf(intValue(inField, inRecordOffset));
        }
    }
}
