/*
 * Exercises UserModule's sign-in paths under Robolectric against a local HTTP server: automatic
 * sign-in on start from a stored WeChat record, manual sign-in and the timed re-login from a
 * stored QQ record, sign-out, and reading the current login record. Most tests call
 * LoginTestRun.start() once so storage is ready, store a record through the table models, then
 * start again so that start loads it. Results are checked in two places: the OnLoginNotify scripts
 * the bridge sends to the game, and the requests the server logged for each path.
 */
package com.bravavik.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.bravavik.android.guestdb.GuestLoginDb;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.qqlogin.QqLoginRecord;
import com.bravavik.android.qquser.QQUserTableModel;
import com.bravavik.android.wxlogin2.WxUserLoginRet;
import com.bravavik.android.wxuser.WxUserTableModel;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.cocos2dx.javascript.YSDK;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserModuleTest {

    /**
     * Runs after every test, so the auto sign-in switch and official distribution settings a test
     * sets through LoginTestRun.config are put back before the next test starts.
     */
    @After
    public void tearDown() {
        LoginTestRun.config("YSDK_AUTO_LOGIN_SWITCH", null);
        LoginTestRun.config("YSDK_OFFICIAL_DISTRIBUTION", null);
    }

    /** A WeChat record as the last sign-in left it on the device. */
    private static WxUserLoginRet storeWxRecord() {
        // Expiry fields hold epoch seconds, so the millisecond clock is divided by 1000; the
        // access token gets 7200 s (two hours) and the refresh token 30*24*3600 = 2,592,000 s (30
        // days).
        long now = System.currentTimeMillis() / 1000;
        WxUserLoginRet record = new WxUserLoginRet();
        record.ret = 0;
        record.flag = 0;
        record.open_id = "oWX0000000000000000000000001";
        record.accessToken = "wx-access-1";
        record.accessTokenExpire = now + 7200;
        record.refreshToken = "wx-refresh-1";
        record.refreshTokenExpire = now + 30 * 24 * 3600;
        record.pf = "wechat_wx-test";
        record.pf_key = "pfkey-1";
        // Saving through the table model puts the record where the next start reads it; the
        // returned object lets a test compare the open_id the game receives.
        WxUserTableModel.saveLoginInfo(record);
        return record;
    }

    /** A QQ record whose access token has accessLeft seconds left. */
    private static QqLoginRecord storeQqRecord(long accessLeft) {
        // accessLeft is added to the current epoch second; callers pass 90*24*3600 = 7,776,000 s
        // so the token is far from expiry, while the pay token always gets 6 days (518,400 s).
        long now = System.currentTimeMillis() / 1000;
        QqLoginRecord record = new QqLoginRecord();
        record.ret = 0;
        record.flag = 0;
        record.open_id = "QQ00000000000000000000000000001";
        record.accessToken = "qq-access-1";
        record.accessTokenExpire = now + accessLeft;
        record.payToken = "qq-pay-1";
        record.payTokenExpire = now + 6 * 24 * 3600;
        record.pf = "desktop_m_qq-test";
        record.pf_key = "pfkey-1";
        QQUserTableModel.saveUserLogin(record);
        return record;
    }

    /** D7: the next start signs in by itself from the stored WeChat record (verify type 9), unless auto sign-in is off. */
    @Test
    public void nextStartSignsInFromTheStoredRecord() throws Exception {
        // Set before the first start and not changed again, so it holds for both starts below.
        LoginTestRun.config("YSDK_OFFICIAL_DISTRIBUTION", "true");
        LoginTestRun.start();
        WxUserLoginRet stored = storeWxRecord();

        // The test makes no login call after this start, so an OnLoginNotify with platform 2 can
        // only come from the record this start loaded.
        LoginTestRun.start();
        String js = LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("platform", 2));
        // The last entry in the server's log for this path is the verify this start sent; its
        // loginType must be "9".
        List<standin.StandInServer.Request> sent = LoginTestRun.served("/auth/wx_verify_login");
        assertEquals("9", sent.get(sent.size() - 1).param("loginType"));
        // js is the assertion message, so a failure prints the whole payload the game got.
        assertTrue(js, js.contains(stored.open_id) && js.contains(LoginTestRun.pair("login_type", 2)));

        // With auto sign-in off, a third start must add no verify request; counting first keeps
        // earlier traffic out of the comparison.
        LoginTestRun.config("YSDK_AUTO_LOGIN_SWITCH", "false");
        int before = LoginTestRun.served("/auth/wx_verify_login").size();
        LoginTestRun.start();
        // Gives the looper and background threads 500 ms, long enough for a verify to be logged if
        // this start sent one.
        LoginTestRun.idle(500);
        assertEquals(before, LoginTestRun.served("/auth/wx_verify_login").size());
        assertTrue(LoginTestRun.js(LoginTestRun.pair("platform", 2)).isEmpty());
    }

    /** D8: a manual sign-in from the stored QQ record verifies it as type 1 and reaches the game. */
    @Test
    public void manualSignInFromTheStoredRecord() throws Exception {
        // Auto sign-in is off so the second start stays signed out, and the only verify comes from
        // the manual call.
        LoginTestRun.config("YSDK_AUTO_LOGIN_SWITCH", "false");
        LoginTestRun.start();
        QqLoginRecord stored = storeQqRecord(90 * 24 * 3600);
        LoginTestRun.start();

        // Signs in from the record the start loaded; the server must see loginType "1" and the
        // stored access token as atk.
        UserModule.getInstance().manualLoginWithLocalRecord();
        String js = LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("platform", 1));

        List<standin.StandInServer.Request> sent = LoginTestRun.served("/auth/qq_verify_login");
        assertEquals("1", sent.get(sent.size() - 1).param("loginType"));
        assertEquals(stored.accessToken, sent.get(sent.size() - 1).param("atk"));
        assertTrue(js, js.contains(LoginTestRun.pair("ret", 0)) && js.contains(stored.open_id));
    }

    /** D9: a QQ sign-in starts the re-login timer; an hour later it verifies the record again (type 2). */
    @Test
    public void reLoginTimerVerifiesAgain() throws Exception {
        LoginTestRun.config("YSDK_AUTO_LOGIN_SWITCH", "false");
        LoginTestRun.start();
        storeQqRecord(90 * 24 * 3600);
        LoginTestRun.start();
        UserModule.getInstance().manualLoginWithLocalRecord();
        LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("platform", 1));
        // Once the QQ sign-in has reached the game, the scheduler must hold a task named
        // YSDKAutoLogin.
        assertNotNull(com.tencent.ysdk.shell.framework.m.TaskScheduler.getInstance().getTask("YSDKAutoLogin"));

        // Counting before the clock moves lets the await below notice one new request.
        int before = LoginTestRun.served("/auth/qq_verify_login").size();
        // In paused looper mode Robolectric's SystemClock.sleep advances the emulated clock by one
        // scheduler period, making the task due; await then runs the looper until a new verify is
        // logged.
        SystemClock.sleep(com.tencent.ysdk.shell.framework.m.TaskScheduler.PERIOD_MS);
        LoginTestRun.await(() -> LoginTestRun.served("/auth/qq_verify_login").size() > before);
        List<standin.StandInServer.Request> sent = LoginTestRun.served("/auth/qq_verify_login");
        // The timed re-verify sends loginType "2", where the manual sign-in sent "1".
        assertEquals("2", sent.get(sent.size() - 1).param("loginType"));
    }

    /** D10, D12: sign-out blanks the stored QQ tokens and tells the SDK's modules (ret 1, flag 3100, type 3), not the game. */
    @Test
    public void signOutClearsTheRecordAndTellsTheModules() throws Exception {
        LoginTestRun.start();
        storeQqRecord(90 * 24 * 3600);
        // Collects every UserLoginRet LoginManager hands to its listeners; a copy-on-write list
        // lets the test thread read it while callbacks add to it.
        final List<UserLoginRet> heard = new CopyOnWriteArrayList<>();
        LoginManager.addLoginListener(heard::add);
        YSDK.login();
        LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("platform", 7));
        LoginTestRun.await(() -> !heard.isEmpty());
        assertEquals(0, heard.get(heard.size() - 1).ret);
        // Saved so the later equality shows that logout sent no OnLoginNotify to the game.
        int notified = LoginTestRun.js("OnLoginNotify").size();

        UserModule.getInstance().logout();
        // Logout reaches listeners asynchronously, so the test waits until the last entry reports
        // ret 1.
        LoginTestRun.await(() -> heard.get(heard.size() - 1).ret == 1);

        UserLoginRet last = heard.get(heard.size() - 1);
        assertEquals(1, last.ret);
        assertEquals(3100, last.flag);
        assertEquals(3, last.getLoginType());
        assertEquals(notified, LoginTestRun.js("OnLoginNotify").size());
        // The row is kept with a blanked access token: queryLatestUserLogin still returns a
        // record, whose token is "".
        assertEquals("", QQUserTableModel.queryLatestUserLogin().accessToken);
    }

    /** D11: the current record after a guest sign-in, and a stored QQ record whose access token is about to expire (3100). */
    @Test
    public void currentRecordAndItsFlags() throws Exception {
        LoginTestRun.start();
        YSDK.login();
        LoginTestRun.awaitJs("OnLoginNotify", LoginTestRun.pair("platform", 7));
        UserLoginRet record = LoginManager.getInstance().getLoginRecord();
        assertEquals(7, record.platform);
        assertEquals(0, record.flag);
        // The record's type-5 token must equal the guest token in GuestLoginDb.
        assertEquals(GuestLoginDb.load().guestToken, record.getTokenByType(5).value);
        assertEquals(ePlatform.Guest, UserModule.getInstance().getLoginPlatform());
        assertEquals(GuestLoginDb.load().getRegChannel(), UserModule.getInstance().getRegChannel());

        LoginTestRun.config("YSDK_AUTO_LOGIN_SWITCH", "false");
        storeQqRecord(90 * 24 * 3600);
        LoginTestRun.start();
        // A freshly loaded QQ record with 90 days left reports flag 0.
        assertEquals(0, UserModule.getInstance().getLoginRecord().flag);
        // Reaches the running QQ module through ModuleManager under "user_qq" so the loaded
        // record's expiry can be changed without another start.
        com.bravavik.android.qqlogin.QQUserModule qqModule =
                (com.bravavik.android.qqlogin.QQUserModule) com.bravavik.android.startup.ModuleManager.getInstance().getModule("user_qq");
        // With one hour (3600 s) left instead of 90 days, getLoginRecord reports flag 3100 for the
        // QQ platform while still returning a non-empty access token.
        qqModule.localLoginRecord.accessTokenExpire = System.currentTimeMillis() / 1000 + 3600;
        UserLoginRet qq = UserModule.getInstance().getLoginRecord();
        assertEquals(1, qq.platform);
        assertEquals(3100, qq.flag);
        assertFalse(qq.getAccessToken().isEmpty());
    }
}
