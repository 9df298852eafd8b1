package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The show jobs at positions whose list names Tuia/FoxADX (advertiser 11; it has no splash). */
@RunWith(RobolectricTestRunner.class)
public class TuiaAdsTest {

    @Test
    public void showJobsRunThroughTuia() throws Exception {
        AdScenario.start();
        // The feed ad reports its render success, so it is put on screen and shown.
        AdSdk.showExpressAd("feed_tuia");
        AdScenario.awaitJs("onExpressStart('true|11200|feed_tuia|2|180|", "|tuia|");
        assertEquals(1, AdSdk.mViewContainer.getChildCount());
        AdSdk.destoryExpressAd();
        AdSdk.showInterstitialAd("inter_tuia");
        AdScenario.awaitJs("onInterstitialStart('true|11300|inter_tuia|4|220|");
        AdSdk.showInterstitialAd("full_tuia");
        AdScenario.awaitJs("onInterstitialStart('true|11310|full_tuia|5|240|");
        AdSdk.showRewardAd("reward_tuia");
        AdScenario.awaitJs("onRewardVideoStart('true|11400|reward_tuia|7|420|");
        AdScenario.awaitJs("onRewardVideoComplete('true|11400|reward_tuia|");
        AdScenario.awaitJs("onRewardVideoClose('')");
    }
}
