package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The show jobs at positions whose list names Pangle (advertiser 1; it has no feed ad). */
@RunWith(RobolectricTestRunner.class)
public class PangleAdsTest {

    @Test
    public void showJobsRunThroughPangle() throws Exception {
        AdScenario.start();
        AdSdk.showSplashAd("splash_pangle");
        AdScenario.awaitJs("onOpenScreenAdShowCall('true|1100|splash_pangle|6|", "|pangle|");
        // The interstitial shows only once rendered.
        AdSdk.showInterstitialAd("inter_pangle");
        AdScenario.awaitJs("onInterstitialStart('true|1300|inter_pangle|4|");
        AdSdk.showRewardAd("reward_pangle");
        AdScenario.awaitJs("onRewardVideoStart('true|1400|reward_pangle|7|");
        AdScenario.awaitJs("onRewardVideoComplete('true|1400|reward_pangle|");
        AdScenario.awaitJs("onRewardVideoClose('')");
    }
}
