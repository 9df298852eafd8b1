/*
 * Computes the MD5 digest of a string's UTF-8 bytes, either as 16 raw bytes or as a 32-character
 * lower-case hex string.
 */
package com.bravavik.android.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Hasher {

    /** 16 字节摘要 */
    public static byte[] hash(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 小写十六进制摘要 */
    public static String md5(String s) {
        byte[] digest = hash(s);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xF after the shift removes sign extension: byte 0xAB is -85, shifted
            // right by 4 it is -6, masked it is 10, written "a"; the low nibble gives "b".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
