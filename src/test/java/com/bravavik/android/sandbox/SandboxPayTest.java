/*
 * Checks a recharge made inside the store app's sandbox. Robolectric binds the store app's pipe
 * intent to a PipeService built in the test, SandboxInitializer reads a launch map naming the
 * store app, and YSDKApi.recharge must send one message through that pipe and launch nothing in
 * APMidasPayAPI. CloudPayRun holds the run's process state, and the @After hook resets it after
 * each test.
 */
package com.bravavik.android.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.bravavik.android.CloudPayRun;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.communicate.PipeService;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SandboxPayTest {

    @After
    public void tearDown() {
        CloudPayRun.reset();
    }

    /** F5: in the store app's sandbox a recharge gets its offer id and key, is signed, and goes over the pipe. */
    @Test
    public void sandboxRechargeGoesThroughTheStoreApp() throws Exception {
        Intent pipe = new Intent("com.tencent.ysdk.framework.communicate.PipeService")
                .setPackage("com.tencent.android.qqdownloader");
        // bindService for this exact intent now returns the binder of a PipeService created here,
        // so whatever the pay code writes to the pipe lands in PipeService.received.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(pipe,
                new ComponentName("com.tencent.android.qqdownloader", PipeService.class.getName()),
                new PipeService().onBind(pipe));
        Map<String, Object> launch = new HashMap<>();
        launch.put("packageName", "com.tencent.android.qqdownloader");
        launch.put("isLogin", true);
        // The order matters: a new process, the sandbox settings from the launch map, then the
        // game's launch and a guest sign-in.
        CloudPayRun.newProcess();
        SandboxInitializer.initialize(launch);
        CloudPayRun.launch();
        CloudPayRun.signInAsGuest();
        // Emptied after sign-in so only the recharge's own message is counted below.
        PipeService.received.clear();

        AtomicReference<PayRet> answer = new AtomicReference<>();
        // The answer arrives on the callback; the await below polls until it is set.
        YSDKApi.recharge("1", "60", false, "gems".getBytes(), "ext-f5", answer::set);
        CloudPayRun.await(() -> answer.get() != null);

        assertFalse(SandboxConfig.getOfferId().isEmpty());
        assertEquals(32, SandboxConfig.getMidasKey().length());
        assertEquals(1, PipeService.received.size());
        // The single pipe message must start with "256 " and carry the offer id that SandboxConfig
        // filled in.
        assertTrue(PipeService.received.get(0), PipeService.received.get(0).startsWith("256 ")
                && PipeService.received.get(0).contains(SandboxConfig.getOfferId()));
        assertTrue(APMidasPayAPI.launched.isEmpty());
        assertEquals(4001, answer.get().flag);
        // The ext string given to recharge must come back unchanged in the answer.
        assertEquals("ext-f5", answer.get().ysdkExtInfo);
    }
}
