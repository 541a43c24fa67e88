// Stand-in for the platform class com.talbero.xpscache.sparcsio.Schema.
package com.talbero.xpscache.sparcsio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The layout of one record of a SPARCS binary file, field by field in file order, as a 68k machine
 * wrote it: big-endian numbers, Integer 2 bytes, LongInt 4, strings as a length byte and a fixed
 * number of characters; fields wider than a byte (and strings, arrays, packed chars) start on an
 * even offset, and a record's size is rounded up to an even number of bytes.
 */
public class Schema {

    /** The kinds of field a record holds. */
    enum Kind { SIGNED_BYTE, UNSIGNED_BYTE, CHAR, BOOLEAN, INTEGER, LONG_INT, BIT_SET16, STRING, PACKED_CHARS, PADDING, ARRAY }

    /** One field: its name, kind, offset in the record and size in bytes. */
    static final class Field {
        final String _name;
        final Kind _kind;
        final int _offset;
        final int _size;
        final int _count;
        final Schema _element;

        Field(String inName, Kind inKind, int inOffset, int inSize, int inCount, Schema inElement) {
            _name = inName;
            _kind = inKind;
            _offset = inOffset;
            _size = inSize;
            _count = inCount;
            _element = inElement;
        }
    }

    private final int _version;
    private final List<Field> _fields = new ArrayList<Field>();
    private int _size;

    public Schema(int inVersion) {
        _version = inVersion;
    }

    public int getVersion() {
        return _version;
    }

    public void addSimpleSignedByte(String inName) {
        add(inName, Kind.SIGNED_BYTE, 1, false, 0, null);
    }

    public void addSimpleUnSignedByte(String inName) {
        add(inName, Kind.UNSIGNED_BYTE, 1, false, 0, null);
    }

    public void addSimpleChar(String inName) {
        add(inName, Kind.CHAR, 1, false, 0, null);
    }

    public void addSimpleBoolean(String inName) {
        add(inName, Kind.BOOLEAN, 1, false, 0, null);
    }

    public void addSimpleInteger(String inName) {
        add(inName, Kind.INTEGER, 2, true, 0, null);
    }

    public void addSimpleLongInt(String inName) {
        add(inName, Kind.LONG_INT, 4, true, 0, null);
    }

    public void addSimpleBitSet16(String inName) {
        add(inName, Kind.BIT_SET16, 2, true, 0, null);
    }

    /** A string of at most the given number of characters, after its length byte. */
    public void addSimpleString(String inName, int inMaxChars) {
        add(inName, Kind.STRING, inMaxChars + 1, true, 0, null);
    }

    /** The given number of characters, packed one a byte, read as one string. */
    public void addSimpleTagPackedChars68K(String inName, int inCount) {
        add(inName, Kind.PACKED_CHARS, inCount, true, inCount, null);
    }

    /** Unused bytes. */
    public void addSimplePadding(int inBytes) {
        add(null, Kind.PADDING, inBytes, false, 0, null);
    }

    /** A fixed number of records of the element schema, one after the other. */
    public void addSimpleArray68k(String inName, int inCount, Schema inElement) {
        add(inName, Kind.ARRAY, inCount * inElement.getRecordSize(), true, inCount, inElement);
    }

    /** The record's size in bytes, rounded up to an even number. */
    public int getRecordSize() {
        return _size + (_size & 1);
    }

    List<Field> getFields() {
        return Collections.unmodifiableList(_fields);
    }

    Field getField(String inName) {
        for (Field field : _fields) {
            if (inName.equals(field._name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("schema has no field " + inName);
    }

    private void add(String inName, Kind inKind, int inSize, boolean inWordAligned, int inCount, Schema inElement) {
        if (inWordAligned && (_size & 1) != 0) {
            _size++;
        }
        _fields.add(new Field(inName, inKind, _size, inSize, inCount, inElement));
        _size += inSize;
    }
}
