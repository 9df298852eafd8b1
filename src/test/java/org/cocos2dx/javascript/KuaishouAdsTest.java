package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The show jobs at positions whose list names Kuaishou (advertiser 6). */
@RunWith(RobolectricTestRunner.class)
public class KuaishouAdsTest {

    @Test
    public void showJobsRunThroughKuaishou() throws Exception {
        AdScenario.start();
        AdSdk.showSplashAd("splash_ks");
        AdScenario.awaitJs("onOpenScreenAdShowCall('true|6100|splash_ks|6|", "|ks|");
        // The feed ad reports its render success, so it is put on screen and shown.
        AdSdk.showExpressAd("feed_ks");
        AdScenario.awaitJs("onExpressStart('true|6200|feed_ks|2|230|");
        assertEquals(1, AdSdk.mViewContainer.getChildCount());
        AdSdk.destoryExpressAd();
        AdSdk.showInterstitialAd("inter_ks");
        AdScenario.awaitJs("onInterstitialStart('true|6300|inter_ks|4|");
        AdSdk.showRewardAd("reward_ks");
        AdScenario.awaitJs("onRewardVideoStart('true|6400|reward_ks|7|480|");
        AdScenario.awaitJs("onRewardVideoComplete('true|6400|reward_ks|");
        AdScenario.awaitJs("onRewardVideoClose('')");
    }
}
