/*
 * Encrypts byte arrays with AES under a raw key and IV supplied by the caller. encryptAes fixes
 * the transformation to CBC with PKCS5 padding and delegates to encrypt, which builds a fresh
 * Cipher on every call, so no cipher state is shared between calls.
 */
package com.bravavik.android.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static byte[] encryptAes(byte[] key, byte[] iv, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(key, iv, data, "AES/CBC/PKCS5Padding");
    }

    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data,
                                 String transformation) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher.getMaxAllowedKeyLength(transformation);
        SecretKeySpec sharedKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance(transformation);
        // For AES/CBC the IV must be 16 bytes, or init throws InvalidAlgorithmParameterException.
        // The key must be 16, 24 or 32 bytes, or init throws InvalidKeyException.
        cipher.init((Cipher.ENCRYPT_MODE), sharedKeySpec, new IvParameterSpec(iv));
        // With PKCS5 padding the output always grows to the next multiple of 16, so 20 input bytes
        // give 32 and 16 input bytes also give 32.
        return cipher.doFinal(data);
    }
}
