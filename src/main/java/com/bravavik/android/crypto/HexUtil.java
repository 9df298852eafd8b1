/*
 * Converts between byte arrays, uppercase hex strings and UTF-8 text, and hexToString and
 * stringToHex chain the byte-level helpers with UTF-8. Empty or null input gives different results
 * per method: null from bytesToHex, EMPTY from hexToBytes and "" from stringToHex.
 */
package com.bravavik.android.crypto;

import android.text.TextUtils;

import java.nio.charset.Charset;

public class HexUtil {
    public static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final byte[] EMPTY = new byte[0];

    public static byte hexCharToNibble(char hexChar) {
        if (hexChar >= '0' && hexChar <= '9') {
            return (byte) (hexChar - 48);
        } else if (hexChar >= 'a' && hexChar <= 'f') {
            return (byte) (hexChar - 97 + 10);
        } else {
            // Any character outside 0-9, a-f and A-F maps to nibble 0 rather than failing, so "G1"
            // decodes the same as "01".
            return (byte) (hexChar >= 'A' && hexChar <= 'F' ? hexChar - 65 + 10 : 0);
        }
    }

    public static String bytesToHex(byte[] data) {
        if (data != null && data.length != 0) {
            char[] chars = new char[data.length * 2];

            for (int i = 0; i < data.length; ++i) {
                byte b = data[i];
                // Each byte becomes two characters, high nibble first, so 0xA5 gives 'A' at the
                // even index and '5' at the odd one. Masking with 15 after the shift drops the
                // sign bits that promotion to int brings in.
                chars[i * 2 + 1] = HEX_CHARS[b & 15];
                chars[i * 2 + 0] = HEX_CHARS[(byte) (b >>> 4) & 15];
            }

            return new String(chars);
        } else {
            return null;
        }
    }

    public static byte[] hexToBytes(String hexStr) {
        if (hexStr != null && !hexStr.equals("")) {
            // The length is halved by integer division, so a trailing odd character is ignored and
            // "ABC" yields the single byte 0xAB.
            int sz = hexStr.length() / 2;
            byte[] bytes = new byte[sz];

            for (int i = 0; i < sz; ++i) {
                char hi = hexStr.charAt(i * 2);
                char lo = hexStr.charAt(i * 2 + 1);
                // hi*16+lo ranges from 0 to 255, and the cast wraps values above 127 to negative
                // bytes, so "FF" gives -1.
                bytes[i] = (byte) (hexCharToNibble(hi) * 16 + hexCharToNibble(lo));
            }

            return bytes;
        } else {
            return EMPTY;
        }
    }

    public static String hexToString(String hexStr) {
        return new String(hexToBytes(hexStr), Charset.forName("UTF-8"));
    }

    public static String stringToHex(String txt) {
        return TextUtils.isEmpty(txt) ? "" : bytesToHex(txt.getBytes(Charset.forName("UTF-8")));
    }
}
