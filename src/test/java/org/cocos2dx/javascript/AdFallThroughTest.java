package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A position whose first source fails: the waterfall falls through to the next source. */
@RunWith(RobolectricTestRunner.class)
public class AdFallThroughTest {

    @Test
    public void aFailingFirstSourceFallsThroughToTheNext() throws Exception {
        AdScenario.start();
        // Tuia does not fill slot 11999; Pangle's 1400 does.
        AdSdk.showRewardAd("reward_fallthrough");
        AdScenario.awaitJs("onRewardVideoStart('true|1400|reward_fallthrough|7|", "|pangle|");
        AdScenario.awaitJs("onRewardVideoClose('')");
        for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
            assertFalse(js, js.contains("onRewardAdErrorCall"));
        }
    }
}
