// Stand-in for the platform class com.talbero.xpscache.util.HexString.
package com.talbero.xpscache.util;

public class HexString {
    public static String bufferToHex(byte[] inByte) {
        // TODO
        return null;
    }
}
