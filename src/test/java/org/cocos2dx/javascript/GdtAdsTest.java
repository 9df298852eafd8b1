/*
 * Runs the splash, interstitial, reward and feed show jobs at GDT positions one after another on a
 * single activity, waiting for each job's JS callback.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The show jobs at positions whose list names GDT (advertiser 2). */
@RunWith(RobolectricTestRunner.class)
public class GdtAdsTest {

    @Test
    public void showJobsRunThroughGdt() throws Exception {
        AdScenario.start();
        AdSdk.showSplashAd("splash_gdt");
        // The second part requires the source-name field to be "gdt", wherever it falls in the
        // string.
        AdScenario.awaitJs("onOpenScreenAdShowCall('true|2100|splash_gdt|6|320|", "|gdt|");
        AdSdk.showInterstitialAd("inter_gdt");
        AdScenario.awaitJs("onInterstitialStart('true|2300|inter_gdt|4|260|");
        AdSdk.showRewardAd("reward_gdt");
        AdScenario.awaitJs("onRewardVideoStart('true|2400|reward_gdt|7|450|");
        AdScenario.awaitJs("onRewardVideoComplete('true|2400|reward_gdt|");
        AdScenario.awaitJs("onRewardVideoClose('')");

        // A feed ad that offers an app: a tap asks the user first (DownloadConfirmHelper's dialog).
        AdSdk.showExpressAd("feed_gdt_app");
        AdScenario.awaitJs("onExpressStart('true|2201|feed_gdt_app|2|190|");
        assertEquals(1, AdSdk.mViewContainer.getChildCount());
        // A click on the feed view must bring up an AlertDialog before anything else happens.
        AdSdk.mViewContainer.getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog lets the tap go ahead, and the feed ad is then destroyed, leaving
        // the container empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AdSdk.destoryExpressAd();
        assertEquals(0, AdSdk.mViewContainer.getChildCount());
    }
}
