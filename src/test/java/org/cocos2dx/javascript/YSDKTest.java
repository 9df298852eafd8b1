/*
 * Robolectric tests of the YSDK wiring. They check that LoginTestRun.start installs one YSDK user
 * listener in both UserModule and AntiAddictionManager. They also check that an activity result
 * passed to AppActivity comes back to JavaScript as a login notice.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.bravavik.android.startup.ModuleManager;
import com.bravavik.android.user.LoginTestRun;
import com.bravavik.android.user.UserModule;
import com.bravavik.android.ysdk.YSDKUserListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * In paused looper mode, tasks posted to the main looper wait until the looper is advanced instead
 * of running at once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YSDKTest {

    /** A15: the SDK's start registers one YSDKUserListener for the user and the anti-addiction callbacks. */
    @Test
    public void startRegistersTheGameListener() throws Exception {
        LoginTestRun.start();
        UserModule userModule = UserModule.getInstance();
        assertNotNull(userModule);
        assertTrue(userModule.userListener instanceof YSDKUserListener);
        // This checks for the same object, not just the same type, so one listener serves both
        // sets of callbacks.
        assertSame(userModule.userListener, AntiAddictionManager.getInstance().listener);
        assertTrue(ModuleManager.getInstance().isModuleLoaded("antiAddiction"));
    }

    /** A16: an activity result reaches the SDK: a QQ sign-in the user cancelled ends in flag 1001. */
    @Test
    public void activityResultReachesTheSdk() throws Exception {
        AppActivity activity = LoginTestRun.start();
        // This is a cancelled result with no data intent; awaitJs then waits for OnLoginNotify
        // carrying flag 1001.
        activity.onActivityResult(11101, Activity.RESULT_CANCELED, null);
        assertNotNull(LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("flag", 1001)));
    }
}
