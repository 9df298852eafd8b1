/*
 * Drives three WeChat sign-in routes to the game under Robolectric: through the installed WeChat
 * app and the SDK's entry activity, through the scan-code screen when the app is absent, and from
 * a record handed to WxLoginManager. Each ends when an OnLoginNotify script reaches the game,
 * which the test compares with the latest record WxUserTableModel holds.
 */
package com.bravavik.android.wxlogin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bravavik.android.AppsTestRun;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.wxuser.WxUserTableModel;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;
import com.tencent.ysdk.module.user.impl.wx.qrcode.QRActivity;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WxLoginTest {

    /** D3: the WeChat app answers through the entry activity; the code is verified on the next resume and stored. */
    @Test
    public void weChatSignInEndsInTheGameWithTheStoredRecord() throws Exception {
        AppActivity game = AppsTestRun.start();
        // Makes the WeChat app visible, so loginWithPlatform takes the app route; idle lets the
        // started intent be recorded.
        AppsTestRun.installWeChat();
        LoginManager.getInstance().loginWithPlatform(ePlatform.WX);
        AppsTestRun.idle(300);

        Intent answer = AppsTestRun.nextStarted();
        assertNotNull(answer);
        // The SDK's intent targets the game's own wxapi.WXEntryActivity; launching
        // YSDKWXEntryActivity with it plays the answer that activity would receive.
        assertEquals(game.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        AppsTestRun.launch(YSDKWXEntryActivity.class, answer);
        Intent back = AppsTestRun.nextStarted();
        // The entry activity passes the answer on tagged with wx_transaction "YSDKAuthLogin";
        // handing it to the user module and then calling onResume is the order in which the code
        // gets verified.
        assertEquals("YSDKAuthLogin", back.getStringExtra("wx_transaction"));
        LoginManager.getInstance().getUserModule().handleIntent(back);
        LoginManager.getInstance().getUserModule().onResume(game);
        AppsTestRun.await(() -> AppsTestRun.js("OnLoginNotify") != null);

        String js = AppsTestRun.js("OnLoginNotify");
        WxUserLoginRet stored = WxUserTableModel.queryLatestLoginInfo();
        assertFalse(stored.open_id.isEmpty());
        // The payload must show ret 0 and the stored open_id and access token.
        assertTrue(js, js.contains("\"ret\":0") && js.contains(stored.open_id) && js.contains(stored.accessToken));
    }

    /** D4: without the app the scan-code screen opens and its code ends in the same verify. */
    @Test
    public void scanCodeSignInEndsTheSameWay() throws Exception {
        AppsTestRun.start();
        // WeChat is not installed here, so the same call opens QRActivity instead.
        LoginManager.getInstance().loginWithPlatform(ePlatform.WX);
        AppsTestRun.idle(300);

        Intent scan = AppsTestRun.nextStarted();
        assertEquals(QRActivity.class.getName(), scan.getComponent().getClassName());
        QRActivity screen = AppsTestRun.launch(QRActivity.class, scan);
        AppsTestRun.await(() -> AppsTestRun.js("OnLoginNotify") != null);

        // The scan screen finishes itself once the sign-in has reached the game.
        assertTrue(screen.isFinishing());
        String js = AppsTestRun.js("OnLoginNotify");
        WxUserLoginRet stored = WxUserTableModel.queryLatestLoginInfo();
        assertTrue(js, js.contains("\"ret\":0") && js.contains(stored.open_id));
    }

    /** D6: a record handed in from the cloud session is verified with the server, then reaches the game. */
    @Test
    public void cloudRecordIsVerifiedThenNotified() throws Exception {
        AppsTestRun.start();
        WxUserLoginRet record = new WxUserLoginRet();
        record.open_id = "ocloud000000000000000000001";
        record.accessToken = "cloud-atk";
        record.refreshToken = "cloud-rtk";
        record.ret = 0;
        // The record is verified with the server first; only then does the game hear it and the
        // stored access token become "cloud-atk".
        WxLoginManager.getInstance().loginWithCloudRecord(record);
        AppsTestRun.await(() -> AppsTestRun.js("OnLoginNotify") != null);

        assertTrue(AppsTestRun.js("OnLoginNotify").contains("ocloud000000000000000000001"));
        assertEquals("cloud-atk", WxUserTableModel.queryLatestLoginInfo().accessToken);
    }
}
