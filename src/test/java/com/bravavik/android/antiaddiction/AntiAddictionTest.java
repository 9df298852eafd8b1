package com.bravavik.android.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.bravavik.android.antiaddiction3.AntiAddictCallback;
import com.bravavik.android.guestdb.GuestLoginDb;
import com.bravavik.android.user.LoginTestRun;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.cocos2dx.javascript.YSDK;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AntiAddictionTest {

    @After
    public void tearDown() {
        // The switch is a shared config entry, so it is cleared after every test; otherwise a
        // later test that never sets it would still run with the rules on.
        LoginTestRun.config("YSDK_ANTIADDICTION_SWITCH", null);
    }

    /** D15, D16: with anti-addiction on, the guest signs in again as a visitor, and the visitor rule reaches the game. */
    @Test
    public void visitorSignInHandsTheInstructionToTheGame() throws Exception {
        // Set before the start and the sign-in so that both run with the rules on.
        LoginTestRun.config("YSDK_ANTIADDICTION_SWITCH", "true");
        LoginTestRun.start();
        YSDK.login();
        String login = LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("platform", 7));

        // Only the last two guest sign-in requests matter: the one before last carried
        // visitor_switch -1 and the last carried 1, so the visitor sign-in is the repeat that
        // followed the first.
        List<standin.StandInServer.Request> sent = LoginTestRun.served("/auth/guest_login");
        assertEquals("-1", sent.get(sent.size() - 2).param("visitor_switch"));
        assertEquals("1", sent.get(sent.size() - 1).param("visitor_switch"));
        assertTrue(AntiAddictionManager.getInstance().isVisitor());
        String limit = LoginTestRun.js("OnLoginLimitNotify").get(0);
        assertTrue(limit, limit.contains("visitor mode"));
        assertTrue(login, login.contains(LoginTestRun.pair("ret", 0)));
        assertEquals(0, GuestLoginDb.load().ret);
    }

    /** D17: a signed-in guest is not a real-named adult; every 5 minutes the play time is judged and the instruction reaches the game. */
    @Test
    public void playTimeInstructionReachesTheGame() throws Exception {
        LoginTestRun.config("YSDK_ANTIADDICTION_SWITCH", "true");
        LoginTestRun.start();
        YSDK.login();
        LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("platform", 7));
        AntiAddictionManager manager = AntiAddictionManager.getInstance();
        // certification is not filled in when the login notice arrives, so the test waits for it
        // before reading isRealName.
        LoginTestRun.await(() -> manager.certification != null);
        assertEquals(0, manager.certification.isRealName);

        // Moving the sign-in time back 3300 s (55 minutes) makes the next judgement see that much
        // play. Sleeping one JUDGE_TIMING_PERIOD_MS advances the paused clock to that periodic
        // judgement.
        manager.loginTimeMs = System.currentTimeMillis() - 3300 * 1000L;
        SystemClock.sleep(AntiAddictionManager.JUDGE_TIMING_PERIOD_MS);
        String js = LoginTestRun.awaitJs("OnTimeLimitNotify");
        assertTrue(js, js.contains("minutes of play time are left today"));
        // The remaining duration must lie in (0, 300], matching the text saying some minutes are
        // left today.
        assertTrue(String.valueOf(manager.getDuration()), manager.getDuration() > 0 && manager.getDuration() <= 300);
    }

    /** D15: a forced-logout instruction in the sign-in reply ends the sign-in with onExit (flag 3101). */
    @Test
    public void logoutInstructionRefusesTheSignIn() throws Exception {
        LoginTestRun.start();
        // The reply holds one instruction of type 2 with modal 1, which the test expects
        // checkAntiAddict to answer with onExit alone.
        JSONObject judge = new JSONObject("{\"ret\":0,\"traceId\":\"t1\",\"instructions\":"
                + "[{\"type\":2,\"title\":\"t\",\"msg\":\"no play now\",\"modal\":1}]}");
        // Each callback appends its name, so the final string shows which callbacks ran and in
        // what order; "exit" alone means no other callback fired.
        final StringBuilder calls = new StringBuilder();
        boolean handled = AntiAddictionManager.getInstance().checkAntiAddict(judge, null, new AntiAddictCallback() {
            @Override
            public void onReady() {
                calls.append("ready");
            }

            @Override
            public void onResult(AntiAddictRet antiAddictRet) {
                calls.append("result");
            }

            @Override
            public void onStatusCode(int code) {
                calls.append("status");
            }

            @Override
            public void onExit() {
                calls.append("exit");
            }

            @Override
            public void onCancel2() {
                calls.append("cancel");
            }
        }, false);

        // true means checkAntiAddict handled the instruction itself; its message is then expected
        // in OnLoginLimitNotify.
        assertTrue(handled);
        assertEquals("exit", calls.toString());
        assertNotNull(LoginTestRun.awaitJs("OnLoginLimitNotify", "no play now"));
    }
}
