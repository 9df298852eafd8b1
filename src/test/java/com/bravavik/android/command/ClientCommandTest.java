/*
 * Feeds cloud-client events into CgSdk.clientEvent and checks what they cause: JS evaluated for
 * the game, log lines and a debug dialog. event builds the event JSON with its data hex-encoded.
 * count scans the JS the bridge evaluated, and logged scans what ShadowLog captured. Each test
 * begins with CloudPayRun.start, and the teardown calls CloudPayRun.reset after each one.
 */
package com.bravavik.android.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bravavik.android.CloudPayRun;
import com.bravavik.android.cglogin.CgDebugDialog;
import com.bravavik.android.config.YsdkConfigManager;
import com.bravavik.android.crypto.HexUtil;
import com.tencent.gamematrixsdk.CgSdk;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClientCommandTest {

    @After
    public void tearDown() {
        CloudPayRun.reset();
    }

    /**
     * Callers pass plain JSON for the data, and HexUtil.stringToHex encodes it. type and traceId
     * are spliced in unescaped, so they must not contain quotes.
     */
    static String event(String type, String dataJson, String traceId) {
        return "{\"eventType\":\"" + type + "\",\"data\":\"" + HexUtil.stringToHex(dataJson) + "\",\"traceId\":\""
                + traceId + "\"}";
    }

    /**
     * Counts every evaluated JS string containing the text, so a flag delivered twice shows as 2.
     */
    static int count(String text) {
        int n = 0;
        for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
            if (js.contains(text)) {
                n++;
            }
        }
        return n;
    }

    /** E1: a client event runs its command once; the same traceId again is ignored. */
    @Test
    public void repeatedTraceIdRunsOnce() throws Exception {
        CloudPayRun.start();
        String cancel = event("AUTH_LOGIN_CANCEL_FAIL", "{\"loginState\":0,\"loginChannel\":0}", "trace-e1");
        // The same event with the same traceId is sent twice, and the final count of one 8005
        // proves the second was dropped. The unknown event type, with its own traceId, must add
        // nothing either.
        CgSdk.clientEvent(cancel);
        CgSdk.clientEvent(cancel);
        CgSdk.clientEvent(event("NO_SUCH_EVENT", "{}", "trace-e1b"));
        CloudPayRun.await(() -> CloudPayRun.js("8005") != null);
        // Waiting for the first 8005 alone would not catch a late duplicate; the extra 300 ms
        // gives a second one time to appear before counting.
        CloudPayRun.idle(300);
        assertEquals(1, count("8005"));
    }

    /** E2: a sign-in the player cancelled in the cloud client reaches the game with flag 8005. */
    @Test
    public void cancelledCloudSignInReachesTheGame() throws Exception {
        CloudPayRun.start();
        CgSdk.clientEvent(event("AUTH_LOGIN_CANCEL_FAIL", "{\"loginState\":1,\"loginChannel\":1}", "trace-e2"));
        CloudPayRun.await(() -> CloudPayRun.js("8005") != null);
        String js = CloudPayRun.js("8005");
        // The quote after platform is escaped because the data sits as an escaped JSON string
        // inside the evaluated JS.
        assertTrue(js, js.contains("8005") && js.contains("2004") && js.contains("platform\\\":2"));
    }

    /**
     * True when any captured log message contains the text; log items with a null message are
     * skipped.
     */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** E3: the cloud client's init, asking for the HTTP library, tries the app cache and reports 103116 (no dex). */
    @Test
    public void cloudInitTriesToLoadTheHttpLibrary() throws Exception {
        CloudPayRun.start();
        // The session is marked as a cloud game before the init event is sent.
        CgSdk.setCloudGameEnv(true);
        CgSdk.clientEvent(event("CG_INIT_YSDK_EVENT", "{\"guid\":\"guid-e3\",\"isDynamicLoadOkhttp\":1,\"loginMode\":1}",
                "trace-e3"));
        CloudPayRun.await(() -> logged("load result stateCode= 103116"));
        assertTrue(logged("load result stateCode= 103116"));
        assertTrue(logged("guid-e3"));
    }

    /** E4: the debug view opens for a guid on the server's white list (C6) and shows the session's values. */
    @Test
    public void debugViewShowsForWhiteListedGuid() throws Exception {
        CloudPayRun.start();
        // The white list comes from the config fetched at start, so the test waits until it is
        // non-empty and then takes its first guid.
        CloudPayRun.await(() -> !YsdkConfigManager.getInstance().getConfig().whiteList.isEmpty());
        String guid = (String) YsdkConfigManager.getInstance().getConfig().whiteList.iterator().next();
        CgSdk.clientEvent(event("SHOW_CG_DEBUG_VIEW", "{\"guid\":\"" + guid + "\",\"openid\":\"open-e4\"}", "trace-e4"));
        // The dialog appears asynchronously, so the test waits until the latest shown dialog is a
        // CgDebugDialog.
        CloudPayRun.await(() -> ShadowDialog.getLatestDialog() instanceof CgDebugDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CgDebugDialog);
        assertTrue(dialog.isShowing());
        TextView guidView = dialog.findViewById(org.cocos2dx.javascript.R.id.com_tencent_ysdk_yyb_guid);
        assertNotNull(guidView);
        // The view's text must end with the guid, so any label placed before it is allowed.
        assertTrue(guidView.getText().toString(), guidView.getText().toString().endsWith(guid));
    }
}
