package com.bravavik.android.user;

import static org.junit.Assert.assertNotNull;

import com.bravavik.android.pay.H5PayDialogTest;
import com.bravavik.android.sandbox.SandboxConfig;
import com.tencent.ysdk.framework.common.ePlatform;

import org.cocos2dx.javascript.YSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SandboxLoginTest {

    @After
    public void tearDown() {
        SandboxConfig.initialized = false;
        com.bravavik.android.jiwan.LoginManager.getInstance().loginInfo = com.bravavik.android.jiwan.LoginManager.LaunchInfo.getDefault();
    }

    /** D19: in the store app's sandbox a WeChat sign-in is refused (5002), and QQ without free-login info too (5001). */
    @Test
    public void storeSandboxRefusesWeChatAndQqWithoutInfo() throws Exception {
        LoginTestRun.start();
        SandboxConfig.markInitialized();

        UserModule.getInstance().login(ePlatform.WX);
        assertNotNull(LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("flag", 5002)));
        UserModule.getInstance().login(ePlatform.QQ);
        assertNotNull(LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("flag", 5001)));
    }

    /** D19: hosted by the mini-box app, only QQ sign-in is allowed: the guest sign-in is refused with a toast (9001). */
    @Test
    public void miniBoxRefusesTheGuestSignIn() throws Exception {
        LoginTestRun.start();
        Robolectric.setupContentProvider(H5PayDialogTest.MiniBoxHost.class, "com.tencent.mobileqq.minibox_provider");
        com.bravavik.android.jiwan.LoginManager.getInstance().init();

        YSDK.login();
        assertNotNull(LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("flag", 9001)));
    }
}
