// Stand-in for the platform class com.talbero.xpscache.util.HexString.
package com.talbero.xpscache.util;

/** Bytes as hexadecimal text. */
public class HexString {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexString() {
    }

    /** Two upper-case hex digits a byte, in order. */
    public static String bufferToHex(byte[] inBytes) {
        StringBuilder text = new StringBuilder(inBytes.length * 2);
        for (byte b : inBytes) {
            text.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
        }
        return text.toString();
    }
}
