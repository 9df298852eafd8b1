package com.bravavik.android.k0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavik.android.UiTestRun;
import com.bravavik.android.user.LoginTestRun;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImageAdTest {
    /** B14: the ad fetched at start shows after sign-in with its countdown and goes after 3 s. */
    @Test
    public void adShowsAfterSignInCountsDownAndGoes() throws Exception {
        UiTestRun.startSignedIn();
        UiTestRun.await(() -> AdManager.getInstance().adInfo != null);
        assertNotNull(AdManager.getInstance().adInfo);
        // The countdown labels in the order they show, stepping the main looper 10 ms at a time
        // (and giving the image loader real time), until the overlay is gone.
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 1000 && (seen.isEmpty() || skipText() != null); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            String text = skipText();
            if (text != null && text.startsWith("跳过") && (seen.isEmpty() || !text.equals(seen.get(seen.size() - 1)))) {
                seen.add(text);
            }
        }
        // Sign-in itself lets the main looper run, so the first label may have passed already.
        List<String> countdown = Arrays.asList("跳过 2", "跳过 1", "跳过 0");
        assertTrue(seen.toString(), seen.size() >= 2 && countdown.subList(3 - seen.size(), 3).equals(seen));
        assertNull(skipText());
    }

    /** B14: a picture whose download fails leaves no cache file behind, so the next load asks again. */
    @Test
    public void failedPictureIsFetchedAgain() throws Exception {
        UiTestRun.startSignedIn();
        String path = "/ui/missing" + System.nanoTime() + ".png";
        assertNull(ImageLoader.loadBitmap(StandInServer.BASE + path));
        ImageLoader.loadBitmap(StandInServer.BASE + path);
        assertEquals(2, LoginTestRun.served(path).size());
    }

    static String skipText() {
        for (android.view.View root : UiTestRun.windows()) {
            TextView skip = root.findViewById(root.getResources().getIdentifier("com_tencent_ysdk_ad_jumpover", "id",
                    root.getContext().getPackageName()));
            if (skip != null && root.getVisibility() == android.view.View.VISIBLE) {
                return skip.getText().toString();
            }
        }
        return null;
    }
}
