/*
 * Hashes the UTF-8 bytes of the text and writes each of the 16 digest bytes as two hex digits,
 * giving 32 characters.
 */
package com.bravavik.android.m4;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs the ad backend's requests: the MD5 of the text, as lower-case hex.
 */
public final class Digest {
    private Digest() {
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive: byte -1 becomes 255 and prints
                // "ff", and byte 10 prints "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
