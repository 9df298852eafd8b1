package com.bravavik.android.guestlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bravavik.android.guestdb.GuestLoginDb;
import com.bravavik.android.user.LoginTestRun;

import org.cocos2dx.javascript.YSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuestLoginTest {

    /** D1: the game's sign-in makes a new guest at the server, stores it and hands it to the game's JS. */
    @Test
    public void guestSignInIsStoredAndReachesTheGame() throws Exception {
        LoginTestRun.start();
        YSDK.login();
        String js = LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("platform", 7));

        GuestLoginRet stored = GuestLoginDb.load();
        assertEquals(0, stored.ret);
        assertTrue(stored.open_id, stored.open_id.startsWith("G"));
        assertTrue(js, js.contains(LoginTestRun.pair("ret", 0)) && js.contains(LoginTestRun.pair("flag", 0)));
        assertTrue(js, js.contains(stored.open_id) && js.contains(stored.guestToken));
    }

    /** D1: the next start signs in with the stored guest, and the server answers that same guest. */
    @Test
    public void nextStartSignsInWithTheStoredGuest() throws Exception {
        LoginTestRun.start();
        YSDK.login();
        LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("platform", 7));
        String openId = GuestLoginDb.load().open_id;

        LoginTestRun.start();
        YSDK.login();
        String js = LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("platform", 7));

        java.util.List<standin.StandInServer.Request> sent = LoginTestRun.served("/auth/guest_login");
        assertEquals(openId, sent.get(sent.size() - 1).param("openid"));
        assertTrue(js, js.contains(openId));
        assertEquals(1, GuestLoginDb.count());
    }

    /** D1: a stored guest the server does not know fails (flag 3000 to the game) and nothing is stored. */
    @Test
    public void unknownGuestFailsAndIsNotStored() throws Exception {
        LoginTestRun.start();
        GuestLoginRet unknown = new GuestLoginRet();
        unknown.open_id = "someone-else";
        GuestLoginDb.save(unknown);

        YSDK.login();
        String js = LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("flag", 3000));

        assertNotNull(js);
        assertTrue(js, js.contains(LoginTestRun.pair("ret", 1)));
        assertEquals(1, GuestLoginDb.count());
        assertEquals("", GuestLoginDb.load().guestToken);
    }
}
