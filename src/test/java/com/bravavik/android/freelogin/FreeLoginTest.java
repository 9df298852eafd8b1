/*
 * Sets cloud-session info on FreeLoginManager, has the game sign in through YSDK.login, and reads
 * the outcome from the JS handed to the game and from the stored sign-in record. The third test
 * reads the manager's cloud flag and ids before and after CgSdk.setCloudGameEnv, with a system
 * property supplying the channel id. The teardown resets CloudPayRun and clears that property.
 */
package com.bravavik.android.freelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravavik.android.CloudPayRun;
import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.cocos2dx.javascript.YSDK;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FreeLoginTest {

    @After
    public void tearDown() {
        CloudPayRun.reset();
        System.clearProperty("vendor.ysdk.channel");
    }

    /** D5: a session's info, then the game's sign-in: the session's user reaches the game's listener, its record carrying the session's pay token. */
    @Test
    public void readySessionSignsTheGameIn() throws Exception {
        CloudPayRun.start();
        // The session info is given before the sign-in, and pay7 is the pay token the stored
        // record must carry.
        FreeLoginManager.getInstance().setLoginInfo("{\"hostAppid\":\"h1\",\"cloudUserID\":\"cloudUser7\","
                + "\"cloudToken\":\"tok7\",\"cloudPayToken\":\"pay7\",\"loginChannel\":0,\"loginMode\":1}");
        YSDK.login();
        CloudPayRun.await(() -> CloudPayRun.js("cloudUser7") != null);

        String js = CloudPayRun.js("cloudUser7");
        // The result sits in the JS as an escaped JSON string, hence the escaped quotes around
        // ret.
        assertTrue(js, js.contains("\\\"ret\\\":0"));
        assertTrue(js, js.contains("cloudUser7"));
        assertTrue(js, js.contains("free login succ!"));
        UserLoginRet record = new UserLoginRet();
        // getLoginRecord fills the record passed to it in place.
        YSDKApi.getLoginRecord(record);
        assertEquals("pay7", record.getPayToken());
    }

    /** D5: a session in the error mode (5) is refused (8004; the user module hands the game 3104). */
    @Test
    public void unsupportedModeIsRefused() throws Exception {
        CloudPayRun.start();
        // With loginMode 5 the refusal JS must name flag 3104 and the mode, and must not carry the
        // user id u4.
        FreeLoginManager.getInstance().setLoginInfo("{\"cloudUserID\":\"u4\",\"cloudToken\":\"t4\",\"loginMode\":5}");
        YSDK.login();
        CloudPayRun.await(() -> CloudPayRun.js("login mode 5") != null);

        String js = CloudPayRun.js("login mode 5");
        assertTrue(js, js.contains("3104") && js.contains("not support this login mode 5"));
        assertFalse(js, js.contains("u4"));
    }

    /** E6: the cloud flag and ids other modules read come from the session's client and properties. */
    @Test
    public void cloudFactsFollowTheSession() throws Exception {
        CloudPayRun.start();
        System.setProperty("vendor.ysdk.channel", "cloudChannel9");
        FreeLoginManager manager = FreeLoginManager.getInstance();
        // Before setCloudGameEnv, the manager reports no cloud session and an empty channel id,
        // even though the property is already set.
        assertFalse(manager.isCloudEnv());
        assertEquals("", manager.getCloudChannelId());

        CgSdk.setCloudGameEnv(true);
        assertTrue(manager.isCloudEnv());
        // Once the cloud flag is on, the channel id is taken from the vendor.ysdk.channel property
        // while the platform id stays empty.
        assertEquals("cloudChannel9", manager.getCloudChannelId());
        assertEquals("", manager.getCloudPlatformId());
    }
}
