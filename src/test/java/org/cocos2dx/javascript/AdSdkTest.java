package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bravavik.android.l4.HttpClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The ad layer's jobs, called as the game's JS calls them, through the ad-list and network stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        // Cleared before the activity is built, so no string from an earlier test or an earlier
        // start() call can satisfy waitFor.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Gives the work begun by AppActivity's start about 300 ms before a test makes its first
        // call.
        run(300);
    }

    @Test
    public void initAddsTheContainersAndStartsTheNetworks() throws Exception {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.indexOfChild(AdSdk.mViewContainer) >= 0);
        // A higher child index draws on top, so the splash container must come after the container
        // for feed ads.
        assertTrue(root.indexOfChild(AdSdk.mSplashContainer) > root.indexOfChild(AdSdk.mViewContainer));
        // The splash container starts fully transparent; a shown splash makes it opaque (see
        // showSplashAd's test).
        assertEquals(0f, AdSdk.mSplashContainer.getAlpha(), 0f);
        assertEquals("YOUR_SOURCE_ID", HttpClient.INSTANCE.getApiSourceId());

        // vivo answers only once it has started, GroMore only once EventManager has started it.
        AdSdk.showRewardAd("reward_vivo");
        AdSdk.showInterstitialAd("inter_gromore");
        // waitFor scans the whole list, so the two callbacks may arrive in either order and both
        // checks still pass.
        waitFor("csjSDK.instance.onInterstitialStart('true|gm-inter-302|");
        waitFor("csjSDK.instance.onRewardVideoStart('true|v-reward-501|");
    }

    @Test
    public void setUserIdReachesTheAdListAndTheRewardCheck() throws Exception {
        AdSdk.setUserId("player-42", "channel-7");
        AdSdk.showRewardAd("reward_gromore");
        String complete = waitFor("csjSDK.instance.onRewardVideoComplete(");
        // The callback carries escaped JSON inside a quoted JS string, hence the backslashed
        // quotes; a transId that starts with the ad id and ends in "-player-42" shows setUserId
        // reached the reward check.
        assertTrue(complete, complete.contains("\\\"transId\\\":\\\"gm-reward-502-") && complete.contains("-player-42\\\""));
        StandInServer.Request adList = StandInServer.served.get(StandInServer.served.size() - 1);
        assertEquals("player-42", adList.param("userId"));
        assertEquals("channel-7", adList.param("channel"));
    }

    @Test
    public void showSplashAdShowsTheAdThenClearsTheContainer() throws Exception {
        // A second round checks that a splash still shows after the first one has cleared the
        // container.
        for (int show = 1; show <= 2; show++) {
            Cocos2dxJavascriptJavaBridge.evaluated.clear();
            AdSdk.showSplashAd("splash_gromore");
            String shown = waitFor("csjSDK.instance.onOpenScreenAdShowCall(");
            // The pipe-separated fields 0 to 8 are fixed, and field 9 varies, so the expected
            // string copies it from the actual one.
            assertEquals("csjSDK.instance.onOpenScreenAdShowCall('true|gm-splash-102|splash_gromore|6|130|pangle-standin-1.0|pangle|开屏|gm-splash-102|"
                    + shown.split("\\|")[9], shown);
            assertEquals("shown " + show, View.VISIBLE, AdSdk.mSplashContainer.getVisibility());
            assertEquals(1f, AdSdk.mSplashContainer.getAlpha(), 0f);
            assertEquals(1, AdSdk.mSplashContainer.getChildCount());
            // By 600 ms later the splash has ended, leaving the container hidden and emptied.
            run(600);
            assertEquals(View.GONE, AdSdk.mSplashContainer.getVisibility());
            assertEquals(0, AdSdk.mSplashContainer.getChildCount());
        }
    }

    @Test
    public void showExpressAdPutsTheVivoFeedAdAtTheBottom() throws Exception {
        AdSdk.showExpressAd("feed_vivo");
        waitFor("csjSDK.instance.onExpressStart('true|v-feed-401|feed_vivo|2|0||vivo|信息流||');");
        assertEquals(View.VISIBLE, AdSdk.mViewContainer.getVisibility());
        assertEquals(1, AdSdk.mViewContainer.getChildCount());
    }

    @Test
    public void destoryExpressAdReleasesTheAdAndHidesTheContainer() throws Exception {
        AdSdk.showExpressAd("feed_gromore");
        waitFor("csjSDK.instance.onExpressStart('true|gm-feed-402|");
        AdSdk.destoryExpressAd();
        run(50);
        assertEquals(0, AdSdk.mViewContainer.getChildCount());
        assertEquals(View.GONE, AdSdk.mViewContainer.getVisibility());
        assertEquals(null, AdSdk.m_nativeAd);
    }

    @Test
    public void aSecondExpressAdReleasesTheFirst() throws Exception {
        AdSdk.showExpressAd("feed_gdt");
        waitFor("csjSDK.instance.onExpressStart('true|2200|feed_gdt|");
        // Keeps the first ad's view so the second show can be seen to empty it.
        ViewGroup first = (ViewGroup) AdSdk.m_nativeAd.getAdView();
        assertTrue(first.getChildCount() > 0);
        // Cleared so the next waitFor matches the second onExpressStart, not the first.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        AdSdk.showExpressAd("feed_gdt");
        waitFor("csjSDK.instance.onExpressStart('true|2200|feed_gdt|");
        assertEquals(0, first.getChildCount());
        assertEquals(1, AdSdk.mViewContainer.getChildCount());
    }

    @Test
    public void showInterstitialAdShowsTheVivoInterstitial() throws Exception {
        AdSdk.showInterstitialAd("inter_vivo");
        waitFor("csjSDK.instance.onInterstitialStart('true|v-inter-301|inter_vivo|4||||插屏||');");
    }

    @Test
    public void showRewardAdPlaysTheVivoVideoOnce() throws Exception {
        AdSdk.showRewardAd("reward_vivo");
        waitFor("csjSDK.instance.onRewardVideoClose('');");
        // Extra time after the close lets any late or repeated callback arrive before the exact
        // list comparison.
        run(600);
        List<String> js = new ArrayList<>(Cocos2dxJavascriptJavaBridge.evaluated);
        // An exact list proves each of the three callbacks came once and in this order, with
        // nothing else evaluated.
        assertEquals(List.of(
                "csjSDK.instance.onRewardVideoStart('true|v-reward-501|reward_vivo|7||||激励视频||');",
                "csjSDK.instance.onRewardVideoComplete('true|v-reward-501|reward_vivo|7||||激励视频|||null|{}');",
                "csjSDK.instance.onRewardVideoClose('');"), js);
    }

    @Test
    public void aSourceThatDoesNotFillFallsThroughToTheNext() throws Exception {
        AdSdk.showRewardAd("reward_fallback");
        waitFor("csjSDK.instance.onRewardVideoStart('true|gm-reward-502|reward_fallback|");
    }

    @Test
    public void aListThatRunsOutEndsInTheFailureCallback() throws Exception {
        AdSdk.showRewardAd("reward_nofill");
        waitFor("csjSDK.instance.onRewardAdErrorCall('');");
        AdSdk.showExpressAd("no_such_position");
        // Failure callbacks carry a "window." prefix that success callbacks do not, and waitFor
        // matches prefixes, so it must be included.
        waitFor("window.csjSDK.instance.onExpressFail('empty');");
    }

    @Test
    public void aSplashPositionWithAFeedSourceEndsInTheFailureCallback() throws Exception {
        AdSdk.showSplashAd("feed_gdt");
        waitFor("window.csjSDK.instance.onOpenScreenAdErrorCall('');");
    }

    @Test
    public void anAdListBackendDownOrRefusingEndsInTheFailureCallback() throws Exception {
        String base = HttpClient.INSTANCE.getBaseUrl();
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // The default handler sees exceptions thrown on any thread, so a crash on the request
        // thread is collected and fails the test instead of passing unseen.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            for (String backend : new String[]{base + "no-such-api/", "http://127.0.0.1:1/"}) {
                // Calling start again resets the evaluated list and builds a fresh activity for
                // each backend.
                start();
                HttpClient.INSTANCE.setBaseUrl(backend);
                AdSdk.showSplashAd("splash_gromore");
                waitFor("window.csjSDK.instance.onOpenScreenAdErrorCall(");
                run(50);
                // Exactly one failure callback and nothing else may come out of a dead or refusing
                // backend.
                assertEquals(backend, List.of("window.csjSDK.instance.onOpenScreenAdErrorCall('');"), Cocos2dxJavascriptJavaBridge.evaluated);
                assertEquals(backend, List.of(), uncaught);
            }
        } finally {
            // HttpClient.INSTANCE and the default handler are process-wide, so both are put back
            // even if an assertion fails.
            HttpClient.INSTANCE.setBaseUrl(base);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /** Lets the request thread and the main looper run for about this long. */
    private static void run(long ms) throws InterruptedException {
        // One round per started 10 ms: run(300) gives 30 rounds, and run(15) gives 2.
        for (long waited = 0; waited < ms; waited += 10) {
            // idleFor moves the main looper's clock on by 10 ms and runs what has come due; the
            // sleep gives request threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The first JS string handed to the game that starts with the prefix, waiting up to 5 s for it. */
    private static String waitFor(String prefix) throws InterruptedException {
        // 500 rounds of run(10) make the 5 s limit.
        for (int i = 0; i < 500; i++) {
            for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
                if (js.startsWith(prefix)) {
                    return js;
                }
            }
            run(10);
        }
        throw new AssertionError("no JS starting with " + prefix + " in " + Cocos2dxJavascriptJavaBridge.evaluated);
    }
}
