/*
 * Tests the launch gift flow. The game is started signed in with an intent that carries a gift id
 * and title. A listener is registered, and checkLaunchGift must return true and tell that listener
 * the id and title. LaunchGiftUtil must read back the same values, and showLaunchGiftView must
 * show them in a toast.
 */
package com.bravavik.android.launchgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bravavik.android.UiTestRun;
import com.bravavik.android.giftinfo.LaunchGiftInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchGiftTest {
    /** G13: the registry creates the module; the gift the game is launched with is told, read and shown. */
    @Test
    public void launchGiftFromIntentIsToldAndShown() throws Exception {
        // The gift reaches the SDK only through the starting intent's extras, under the keys
        // LaunchGiftInfo defines.
        UiTestRun.startSignedIn(new Intent().putExtra(LaunchGiftInfo.EXTRA_GIFT_ID, "g7").putExtra(LaunchGiftInfo.EXTRA_GIFT_TITLE, "新手礼包"));
        List<String> told = new ArrayList<>();
        LaunchGiftManager.getInstance().regOnLaunchGiftListener((id, title) -> told.add(id + ":" + title));
        // The listener is registered first, because checkLaunchGift tells it synchronously;
        // told.get(0) is read with no idle in between.
        assertTrue(LaunchGiftManager.getInstance().checkLaunchGift());
        assertEquals("g7:新手礼包", told.get(0));
        assertEquals("g7", LaunchGiftUtil.getGiftId());
        assertEquals("新手礼包", LaunchGiftUtil.getGiftTitle());
        LaunchGiftManager.getInstance().showLaunchGiftView();
        // The toast text is a prefix followed by the gift title from the intent.
        assertEquals("启动礼包：新手礼包", ShadowToast.getTextOfLatestToast());
    }
}
