/*
 * Checks that a launch Intent from the QQ app, carrying platform, openid and tokens for the user
 * already stored on the device, makes UserModule send OnWakeupNotify to the game, and that the
 * next onResume completes that launch sign-in. A first start stores the QQ record and a second
 * start loads it, with auto sign-in off so nothing else signs in first; handleIntent reads the
 * extras and sets loginType, which onResume then moves on.
 */
package com.bravavik.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WakeupTest {

    /**
     * Resets the auto sign-in switch this test turns off, so it does not reach other tests.
     */
    @After
    public void tearDown() {
        LoginTestRun.config("YSDK_AUTO_LOGIN_SWITCH", null);
    }

    /**
     * D14: the QQ app launches the game with the user signed in here last: the game hears the
     * wake-up (3302), the launch platform is kept, and the next resume ends the QQ launch sign-in
     * with 3100.
     */
    @Test
    public void launchByTheQqAppWakesTheGameUp() throws Exception {
        LoginTestRun.config("YSDK_AUTO_LOGIN_SWITCH", "false");
        LoginTestRun.start();
        // Only open_id, matching the intent's openid, and two unexpired tokens are set on the
        // stored record.
        com.bravavik.android.qqlogin.QqLoginRecord record = new com.bravavik.android.qqlogin.QqLoginRecord();
        record.open_id = "QQ00000000000000000000000000009";
        record.accessToken = "qq-access-1";
        record.accessTokenExpire = System.currentTimeMillis() / 1000 + 90 * 24 * 3600;
        record.payToken = "qq-pay-1";
        record.payTokenExpire = System.currentTimeMillis() / 1000 + 6 * 24 * 3600;
        com.bravavik.android.qquser.QQUserTableModel.saveUserLogin(record);
        LoginTestRun.start();
        Intent intent = new Intent();
        intent.putExtra("platform", "qq_m");
        intent.putExtra("openid", "QQ00000000000000000000000000009");
        intent.putExtra("atoken", "qq-access-9");
        intent.putExtra("ptoken", "qq-pay-9");
        UserModule userModule = UserModule.getInstance();
        userModule.handleIntent(intent);

        String js = LoginTestRun.awaitJs("OnWakeupNotify", "QQ00000000000000000000000000009");
        assertNotNull(js);
        assertEquals(true, js.contains(LoginTestRun.pair("flag", 3302)) && js.contains(LoginTestRun.pair("platform", 1)));
        assertEquals(ePlatform.QQ, userModule.getLocalPlatform());
        // After handleIntent, loginType is 103002; the resume below moves it to 103004.
        assertEquals(103002, userModule.loginType);

        // Clears scripts already sent to the game, so the await below can only match one produced
        // by onResume.
        org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated.clear();
        userModule.onResume(null);
        assertNotNull(LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("flag", 3100), LoginTestRun.pair("ret", 1)));
        assertEquals(103004, userModule.loginType);
    }
}
