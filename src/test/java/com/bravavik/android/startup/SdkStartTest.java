package com.bravavik.android.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.CoreTestRun;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SdkStartTest {
    private static final String URL_CHECK_TOAST = "YSDK配置自检发现配置错误,请结合日志进一步分析 \nYSDK Error: "
            + "ysdkconf.ini: the YSDK_URL config is bad, u are usring:http://127.0.0.1:18080";

    /** A15, C1, C5: AppActivity's start fills the shell environment and loads every default module. */
    @Test
    public void startLoadsTheDefaultModules() throws Exception {
        AppActivity activity = CoreTestRun.start();
        assertTrue(ShellEnvironment.getInstance().isInitialized());
        assertEquals(activity, ShellEnvironment.getInstance().getActivity());
        assertEquals("1112223334", ShellEnvironment.getInstance().getQqAppId());
        ModuleManager modules = ModuleManager.getInstance();
        for (String name : new String[]{"stat", "msgBox", "user_qq", "user_wx", "user_guest", "user",
                "user_free_login", "pay", "immersiveIcon", "h5game", "icon"}) {
            assertTrue(name, modules.isModuleLoaded(name));
        }
        // others load on demand, each class creatable
        for (String name : ModuleManager.moduleClasses.keySet()) {
            assertNotNull(name, modules.getModule(name));
        }
    }

    /** C1, C9: a module whose app id is missing stays off with a hint in the log; a missing native library gets a toast. */
    @Test
    public void qqModuleStaysOffWithoutItsAppId() throws Exception {
        CoreTestRun.start("QQ_APP_ID", "");
        assertFalse(ModuleManager.getInstance().isModuleLoaded("user_qq"));
        assertTrue(ModuleManager.getInstance().isModuleLoaded("user_wx"));
        boolean hint = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK_CHECK")) {
            hint |= item.msg.contains("QQ 模块初始化失败");
        }
        assertTrue(hint);
        assertTrue(ShadowToast.showedToast("需要将libydkbeaconid.so拷贝到对应的jniLibs目录下！"));
    }

    /** C2: in the test environment the self-check reports a YSDK_URL off the allow-list in a toast. */
    @Test
    public void selfCheckRunsInTheTestEnvironment() throws Exception {
        CoreTestRun.start();
        assertTrue(ShadowToast.showedToast(URL_CHECK_TOAST));
    }

    /** C2: the release environment skips the self-check. */
    @Test
    public void releaseEnvironmentSkipsTheSelfCheck() throws Exception {
        CoreTestRun.start("YSDK_TEST_ENV", "false");
        assertFalse(ShadowToast.showedToast(URL_CHECK_TOAST));
    }
}
