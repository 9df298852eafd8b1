package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.bravavik.android.n3.a_2;
import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's own SDK calls (jobs A1, A5-A12), made as the game makes them after AppActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class ShellSdkTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Set after the activity starts, so only reads made later, such as UmSDK.getAndroid, see
        // this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
    }

    /** Polls the main looper until JS starting with the prefix has been evaluated. */
    private String awaitJs(String prefix) throws InterruptedException {
        // 200 rounds of 10 ms bound the wait to about 2 s.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
                if (js.startsWith(prefix)) {
                    return js;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void startRegistersTheDeviceAndReportsTheLoginScene() {
        // Runs what AppActivity's start left queued on the main looper before its effects are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        MSManager manager = MSManagerUtils.get(AppLogSDK.appid);
        assertNotNull("MetaSec must be started at AppActivity's start", manager);
        String did = AppLogSDK.getBDDeviceID();
        assertEquals(19, did.length());
        // The last report belongs to the login scene: the scene name, a space, then fields that
        // include the device id and the id from a_2.c().
        String report = manager.reports.get(manager.reports.size() - 1);
        assertTrue(report, report.startsWith("登录 ") && report.contains("did=" + did) && report.contains("iid=" + a_2.c()));
        assertEquals(UmSDK.getChannel(), UMConfigure.channel);
    }

    @Test
    public void metaSecReportsTheScene() {
        MetaSecSDK.report("支付");
        MSManager manager = MSManagerUtils.get(AppLogSDK.appid);
        assertTrue(manager.reports.get(manager.reports.size() - 1).startsWith("支付 "));
    }

    @Test
    public void deviceTokenReachesJsOnlyAfterInit() throws Exception {
        AliyunDevice.getDeviceToken();
        // Before init, no token callback may arrive within awaitJs's 2 s.
        assertEquals(null, awaitJs("window.aliyunDeviceSDK"));
        AliyunDevice.init();
        String js = null;
        // Up to 10 tries, 50 ms apart, each asking again, since a token asked for right after init
        // need not come back at once.
        for (int i = 0; i < 10 && js == null; i++) {
            Thread.sleep(50);
            AliyunDevice.getDeviceToken();
            js = awaitJs("window.aliyunDeviceSDK.instance.onGetDeviceToken('");
        }
        assertNotNull(js);
        // The token must be exactly 64 lowercase hex characters.
        assertTrue(js, js.matches("window\\.aliyunDeviceSDK\\.instance\\.onGetDeviceToken\\('[0-9a-f]{64}'\\);"));
    }

    @Test
    public void channelFallsBackToTheDefaultAndCanBeChanged() {
        // The channel is static, so the value in place is saved here and restored in finally for
        // later tests.
        String original = UmSDK.getChannel();
        try {
            // With the name set to null, preInit falls back to the default channel, which
            // TTHumeSDK then reports too.
            UmSDK.alterChannelName(null);
            UmSDK.preInit(activity);
            assertEquals("CL_KDJYQYD_BJ_STORE_SSQTT", UmSDK.getChannel());
            assertEquals("CL_KDJYQYD_BJ_STORE_SSQTT", TTHumeSDK.getChannel());
            assertFalse(TTHumeSDK.getVersion().isEmpty());
            UmSDK.alterChannelName("CL_TEST");
            UmSDK.initSDK();
            assertEquals("CL_TEST", UMConfigure.channel);
            assertTrue(UMConfigure.initialized);
            assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.pageMode);
        } finally {
            UmSDK.alterChannelName(original);
        }
    }

    @Test
    public void analyticsEventsCarryTheAccount() {
        UmSDK.onProfileSignIn("player-7");
        UmSDK.onEvent("level_up");
        UmSDK.onProfileSignOff("player-7");
        // MobclickAgent.events is shared across tests, so the three new entries are read from the
        // end of the list, in call order.
        int n = MobclickAgent.events.size();
        assertEquals("signIn player-7", MobclickAgent.events.get(n - 3));
        assertTrue(MobclickAgent.events.get(n - 2).startsWith("event level_up"));
        assertEquals("signOff player-7", MobclickAgent.events.get(n - 1));
    }

    @Test
    public void deviceIdsReachTheGame() throws Exception {
        assertEquals("a1b2c3d4", UmSDK.getAndroid());
        UmSDK.getOaid();
        String js = awaitJs("window.android.instance.onOaidCall('");
        assertNotNull(js);
        // The OAID must be 36 characters of lowercase hex and dashes, the length of a UUID string.
        assertTrue(js, js.matches("window\\.android\\.instance\\.onOaidCall\\('[0-9a-f-]{36}'\\);"));
    }

    @Test
    public void antiCheatTokenReachesTheGame() throws Exception {
        WatchManSDK.initSDK();
        WatchManSDK.getToken();
        String js = awaitJs("window.watchManSDK.instance.onCheatingTokenCall('");
        assertNotNull(js);
        // A token read before it exists would come back as the text 'null', so that is ruled out.
        assertFalse(js, js.contains("'null'"));
    }
}
