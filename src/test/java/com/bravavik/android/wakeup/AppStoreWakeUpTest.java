/*
 * Checks WakeUpManager's wake-up of the app store: given a PackageInfo for the store package, one
 * call starts the store's SDK service with this app's package as "from" and counts it, and a
 * second call with the same params returns false.
 */
package com.bravavik.android.wakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.ysdk.api.CoreTestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStoreWakeUpTest {
    /** C10: a wake-up starts the store's service and is counted; the daily cap then refuses. */
    @Test
    public void wakeUpStartsStoreServiceAndIsCounted() throws Exception {
        CoreTestRun.start();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.tencent.android.qqdownloader";
        store.versionCode = 8000000;
        // The same params object, with its own WakeUpCounter, goes to both calls, so the second
        // call sees the count of 1 the first one left.
        WakeUpParams params = new WakeUpParams(true, 1, 2, 7000000, store, new WakeUpCounter());

        assertTrue(WakeUpManager.getInstance().wakeUp(params));
        Application app = RuntimeEnvironment.getApplication();
        // The service starts off the test thread, so the test waits until Robolectric has recorded
        // a started service before reading it.
        CoreTestRun.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.tencent.assistant.sdk.SDKSupportService", started.getComponent().getClassName());
        assertEquals(app.getPackageName(), started.getStringExtra("from"));
        assertEquals(1, params.getWakeUpCount());

        assertFalse(WakeUpManager.getInstance().wakeUp(params));
    }
}
