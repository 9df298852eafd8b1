/*
 * Encrypts or decrypts a whole file into another with AES in CFB mode, keyed by the digest
 * Md5Hasher makes from a passphrase string. Input is handled in 1024-byte reads, each finished as
 * its own cipher call, and the outcome is reported as true or false rather than thrown.
 */
package com.bravavik.android.f1;

import com.bravavik.android.crypto.Md5Hasher;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileCrypto {
    public final byte[] getKeyBytes(String str) {
        return Md5Hasher.hash(str);
    }

    public boolean crypt(int i, File file, File file2, String str) {
        // Any mode other than encrypt or decrypt is rejected before a file is opened.
        if (i != Cipher.ENCRYPT_MODE && i != Cipher.DECRYPT_MODE) {
            return false;
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            byte[] keyBytes = getKeyBytes(str);
            inChannel = new RandomAccessFile(file, "r").getChannel();
            outChannel = new RandomAccessFile(file2, "rw").getChannel();
            // The IV is derived from no input, so equal key and data always yield equal output.
            cipher.init(i, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[cipher.getBlockSize()]));
            ByteBuffer buffer = ByteBuffer.allocate(1024);
            // each chunk is finished on its own, so the cipher restarts from the initial state per chunk
            while (inChannel.read(buffer) != -1) {
                ((Buffer) buffer).flip();
                int remaining = buffer.remaining();
                byte[] chunk = new byte[remaining];
                buffer.get(chunk, 0, remaining);
                // CFB without padding keeps each chunk's length, so when reads fill the buffer,
                // decrypting through this same loop meets the same chunk boundaries.
                outChannel.write(ByteBuffer.wrap(cipher.doFinal(chunk)));
                ((Buffer) buffer).clear();
            }
            // Cuts off bytes left over when the output file already existed and was longer.
            outChannel.truncate(outChannel.position());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the output file may be left partly written.
            return false;
        } finally {
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
