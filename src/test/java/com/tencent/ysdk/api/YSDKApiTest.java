package com.tencent.ysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.startup.ModuleManager;
import com.bravavik.android.user.LoginTestRun;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.request.f;
import com.tencent.ysdk.shell.framework.request.k;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YSDKApiTest {

    /** C1: AppActivity's YSDK.init gives the shell the app and the activity and loads the default modules. */
    @Test
    public void initLoadsTheDefaultModules() throws Exception {
        LoginTestRun.newProcess();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(d.m().isInitialized());
        assertSame(RuntimeEnvironment.getApplication(), d.m().g());
        assertSame(activity, d.m().d());
        for (String name : new String[]{"stat", "msgBox", "user_qq", "user_wx", "user_guest", "user", "pay"}) {
            assertTrue(name, ModuleManager.getInstance().isModuleLoaded(name));
        }
    }

    /** C3/C4: a request signed with the common query reaches the server, which checks sig and opens sf; its reply comes back parsed. */
    @Test
    public void signedRequestComesBackParsed() throws Exception {
        LoginTestRun.start();
        final AtomicReference<JsonResponse> reply = new AtomicReference<>();
        f request = new f("/auth/guest_login") {
            @Override
            public String d() {
                return a() + "?channel=core" + b(ePlatform.Guest, "");
            }

            @Override
            public void a(int ret, JsonResponse response) {
                reply.set(response);
            }

            @Override
            public void a(int code, String response) {
                reply.set(null);
            }
        };
        k.a().a(request);
        LoginTestRun.await(() -> reply.get() != null);
        assertNotNull(reply.get());
        assertEquals(0, reply.get().getInt("ret"));
        assertTrue(reply.get().getString("openid").startsWith("G"));
        List<StandInServer.Request> served = LoginTestRun.served("/auth/guest_login");
        StandInServer.Request seen = served.get(served.size() - 1);
        assertEquals("1112223334", seen.param("appid"));
        assertFalse(seen.param("qimei36").isEmpty());
    }
}
