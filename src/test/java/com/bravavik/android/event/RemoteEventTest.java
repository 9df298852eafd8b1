/*
 * Checks that in a cloud session a sign-in's outcome is sent back to the cloud client. CgSdk
 * records each sent game event as hex, and sent decodes each with HexUtil.hexToString and returns
 * the first whose JSON names the event type in quotes. The sent list is cleared after the start,
 * and session info is set on FreeLoginManager before loginWithPlatform, so only this sign-in's
 * events are searched.
 */
package com.bravavik.android.event;

import static org.junit.Assert.assertTrue;

import com.bravavik.android.CloudPayRun;
import com.bravavik.android.crypto.HexUtil;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.login.LoginManager;
import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RemoteEventTest {

    @After
    public void tearDown() {
        CloudPayRun.reset();
    }

    static String sent(String eventType) {
        for (String hex : CgSdk.sentGameEvents) {
            String json = HexUtil.hexToString(hex);
            // The quotes make the match whole, so a longer event name that merely contains the
            // type does not match.
            if (json.contains("\"" + eventType + "\"")) {
                return json;
            }
        }
        return null;
    }

    /** E5: in a cloud session a sign-in's result goes back to the cloud client as hex events. */
    @Test
    public void signInResultIsSentToTheCloudClient() throws Exception {
        CloudPayRun.start();
        CgSdk.setCloudGameEnv(true);
        CgSdk.sentGameEvents.clear();
        FreeLoginManager.getInstance().setLoginInfo("{\"cloudUserID\":\"cloudUser5\",\"cloudToken\":\"tok5\","
                + "\"loginChannel\":0,\"loginMode\":1}");
        LoginManager.getInstance().loginWithPlatform(ePlatform.QQ);
        // Only the result event is awaited; the callback event is read afterwards without waiting,
        // so it must have been sent by then.
        CloudPayRun.await(() -> sent("YSDK_LOGIN_RESULT_EVENT") != null);

        String callback = sent("YSDK_LOGIN_CALLBACK_RESULT_EVENT");
        String result = sent("YSDK_LOGIN_RESULT_EVENT");
        // String.valueOf keeps the failure message printable when no callback event was found.
        assertTrue(String.valueOf(callback), callback != null && callback.contains("cloudUser5"));
        assertTrue(String.valueOf(result), result.contains("cloudUser5") && result.contains("qq"));
    }
}
