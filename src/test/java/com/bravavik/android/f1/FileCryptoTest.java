/*
 * Round-trips a short text file through FileCrypto.crypt with a pass string, as plain JUnit
 * without the Robolectric runner. All three files live in a TemporaryFolder, which the rule
 * deletes after the test.
 */
package com.bravavik.android.f1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;

public class FileCryptoTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** C13: a file encrypted with a pass string decrypts back with the same string, over a longer old file. */
    @Test
    public void encryptThenDecryptGivesTheFileBack() throws Exception {
        byte[] text = "level=3;gold=120".getBytes(StandardCharsets.UTF_8);
        File plain = dir.newFile("plain");
        File sealed = dir.newFile("sealed");
        File opened = dir.newFile("opened");
        Files.write(plain.toPath(), text);
        FileCrypto crypto = new FileCrypto();
        assertTrue(crypto.crypt(Cipher.ENCRYPT_MODE, plain, sealed, "save-key"));
        // The sealed bytes must differ from the plain text, proving crypt did more than copy.
        assertFalse(java.util.Arrays.equals(text, Files.readAllBytes(sealed.toPath())));
        // The target first holds 64 zero bytes, longer than the 16-byte text. Equal bytes after
        // decryption prove crypt replaced the old content instead of overwriting only its start.
        Files.write(opened.toPath(), new byte[64]);
        assertTrue(crypto.crypt(Cipher.DECRYPT_MODE, sealed, opened, "save-key"));
        assertArrayEquals(text, Files.readAllBytes(opened.toPath()));
    }
}
