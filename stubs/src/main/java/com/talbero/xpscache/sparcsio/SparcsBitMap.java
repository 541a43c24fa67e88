// Stand-in for the platform class com.talbero.xpscache.sparcsio.SparcsBitMap.
package com.talbero.xpscache.sparcsio;

/** A run of bits read big-endian from bytes: bit 0 is the lowest bit of the last byte. */
public class SparcsBitMap {

    private final boolean[] _bits;

    public SparcsBitMap(byte[] inData, int inOffset, int inBitCount) {
        _bits = new boolean[inBitCount];
        int bytes = (inBitCount + 7) / 8;
        for (int bit = 0; bit < inBitCount; bit++) {
            int index = inOffset + bytes - 1 - bit / 8;
            _bits[bit] = index < inData.length && (inData[index] & (1 << (bit % 8))) != 0;
        }
    }

    public boolean isBitSet(int inBit) {
        return inBit >= 0 && inBit < _bits.length && _bits[inBit];
    }

    public int getBitCount() {
        return _bits.length;
    }
}
