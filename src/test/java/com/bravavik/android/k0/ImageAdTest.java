package com.bravavik.android.k0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import android.widget.TextView;

import com.bravavik.android.UiTestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImageAdTest {
    /** B14: the ad fetched at start shows after sign-in with its countdown and goes after 3 s. */
    @Test
    public void adShowsAfterSignInCountsDownAndGoes() throws Exception {
        UiTestRun.startSignedIn();
        UiTestRun.await(() -> AdManager.getInstance().adInfo != null);
        assertNotNull(AdManager.getInstance().adInfo);
        UiTestRun.await(() -> skipText() != null && skipText().startsWith("跳过"));
        assertEquals("跳过 2", skipText());
        UiTestRun.idle(1100);
        assertEquals("跳过 1", skipText());
        UiTestRun.idle(2100);
        assertNull(skipText());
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
