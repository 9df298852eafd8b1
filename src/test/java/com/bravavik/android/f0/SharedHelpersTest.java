/*
 * Runs three jobs through ThreadManager: one on its pool, one on the main looper and one after a
 * 10 ms delay. The test waits until all three have reported into a concurrent queue. It then
 * checks the thread name of looper 2 and compares the digest and AES helpers against fixed
 * expected hex strings.
 */
package com.bravavik.android.f0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bravavik.android.UiTestRun;
import com.bravavik.android.crypto.AesCipher;
import com.bravavik.android.crypto.HexUtil;
import com.bravavik.android.crypto.Md5Hasher;
import com.bravavik.android.crypto.Sha1Hasher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SharedHelpersTest {
    /** C13: work runs on the pool, the main and named loopers; the digests and AES agree with known values. */
    @Test
    public void threadsAndDigests() throws Exception {
        // A concurrent queue is used because the pool job adds its entry from another thread.
        ConcurrentLinkedQueue<String> ran = new ConcurrentLinkedQueue<>();
        ThreadManager tm = ThreadManager.getInstance();
        tm.execute(() -> ran.add("pool:" + Thread.currentThread().getName()));
        // Records whether the job ran on the main looper; the assertion expects main:true.
        tm.postToMain(() -> ran.add("main:" + (Looper.myLooper() == Looper.getMainLooper())));
        tm.postDelayed(() -> ran.add("delayed"), 10);
        // Polls until all three jobs have added their entry.
        UiTestRun.await(() -> ran.size() == 3);
        assertTrue(ran.toString(), ran.contains("main:true") && ran.contains("delayed"));
        // Looper 2 is expected to run on a thread named YSDK_REQUEST.
        assertEquals("YSDK_REQUEST", tm.getLooper(2).getThread().getName());

        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hasher.md5("abc"));
        // For the same digest, md5 gives lowercase hex while bytesToHex gives uppercase.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", HexUtil.bytesToHex(Md5Hasher.hash("abc")));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
                new Sha1Hasher().digestHex("abc".getBytes(StandardCharsets.UTF_8)).toLowerCase());
        // The same 16 bytes are passed as both of encryptAes's first two arguments.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        assertEquals("A0E69686D97AD28FDE5A4F3D3EEB455B",
                HexUtil.bytesToHex(AesCipher.encryptAes(key, key, "abc".getBytes(StandardCharsets.UTF_8))));
    }
}
