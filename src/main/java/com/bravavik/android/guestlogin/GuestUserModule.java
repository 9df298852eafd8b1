/*
 * Guest (platform 7) login module: it turns a login call into a token-check request, runs a valid
 * answer through the anti-addiction check, and reports the outcome to the game listener and the
 * event reporter. login only posts a message to a Handler that onLoad builds on the shell's looper
 * 0, so onLoad must run first, and the request is sent from that looper's thread. Each token
 * request is seeded from the last result, cached in memory or loaded from GuestLoginDb. A
 * successful result is saved back and becomes the new cache.
 */
package com.bravavik.android.guestlogin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.bravavik.android.antiaddiction3.AntiAddictCallback;
import com.bravavik.android.loginreport.LoginReporter;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.guestdb.GuestLoginDb;
import com.bravavik.android.user.FreeLoginSdkApi;
import com.bravavik.android.guesttoken.TokenCheckResult;
import com.bravavik.android.guesttoken.TokenRequest;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.request.ResponseListener;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import java.util.HashMap;
import java.util.Map;

public class GuestUserModule extends ModuleBase implements FreeLoginSdkApi {

    /**
     * Set by onLoad; it must exist before login is called.
     */
    public Handler handler;
    public UserListener userListener;
    /**
     * Last saved guest result; null means not yet loaded or cleared by logout, and
     * getCachedLoginRet then reads GuestLoginDb again.
     */
    public GuestLoginRet cachedLoginRet = null;

    @Override
    public UserLoginRet createLoginRet() {
        return new GuestLoginRet();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        String tag = "YSDK_USER_GUEST";
        Logger2.info(tag, "GuestUserModule init start");
        //设置登录消息的回调
        Looper looper = ShellEnvironment.getInstance().getLooper(0);
        this.handler = new GuestHandler(looper);

        Logger2.info(tag, "GuestUserModule init end");
    }


    public final GuestLoginRet getCachedLoginRet() {
        String tag = "YSDK_USER_GUEST";
        Logger2.info(tag, "getGuestLoginRet");

        // The DB is read only when nothing is cached; if the load yields null, the next call reads
        // it again.
        if (this.cachedLoginRet == null) {
            this.cachedLoginRet = loadLoginRetFromDb();
        }

        return this.cachedLoginRet;
    }

    public final void requestGuestLogin() {
        String tag = "YSDK_LOGIN_GUEST";
        Logger2.info("YSDK_DOCTOR", "Guest OK-loginAsync");
        Logger2.info(tag, "request guest login");

        // Milliseconds since the epoch, passed on to reportGuestLogin as the login event's start time.
        long timestamp = System.currentTimeMillis();
        // false: a rejected token on this first request does not reset the anti-addiction state,
        // unlike the resend in reportTokenErrorInner.
        TokenCheckCallback callback = new TokenCheckCallback(timestamp, false);

        UserLoginRet loginRet = getCachedLoginRet();
        // Open id and registration channel come from the cached record, which must not be null
        // here.
        TokenRequest request = new TokenRequest(loginRet.open_id, loginRet.getRegChannel(), callback);

        RequestSender.getInstance().enqueue(request);

        // The attempt is reported right after enqueueing, before the token answer arrives.
        LoginReporter.reportLogin(0, "1", ePlatform.Guest);
    }


    public final GuestLoginRet loadLoginRetFromDb() {
        String tag = "YSDK_USER_GUEST";
        Logger2.info(tag, "read Last GuestUserLoginRet Form DB");
        return GuestLoginDb.load();
    }

    public final UserLoginRet toUserLoginRet(GuestLoginRet r2) {
        String tag = "YSDK_USER_GUEST";
        Logger2.info(tag, "GuestUserLoginRet2UserLoginRet");
        // Copies the guest record into a plain UserLoginRet pinned to platform 7, and carries the
        // guest token as an extra UserToken of type 5 for callers that only know UserLoginRet.
        UserLoginRet r = new UserLoginRet(r2);
        r.platform = 7;
        if (r2 != null) {
            UserToken t = new UserToken();
            t.type = 5;
            t.value = r2.guestToken;
            r.token.add(t);
        }

        return r;
    }

    public class GuestHandler extends Handler {
        public GuestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // what 1 comes from login, and what 2 from the anti-addiction status callback; other
            // values are ignored.
            switch (msg.what) {
                case 1:
                    String tag = "YSDK_USER_GUEST";
                    Logger2.info(tag, "loginAsync");
                    requestGuestLogin();

                    break;
                case 2:
                    Object info = msg.obj;
                    // A message without a GuestLoginRet payload is dropped; arg1 carries the
                    // anti-addiction status code.
                    if (info instanceof GuestLoginRet) {
                        reportTokenErrorInner((GuestLoginRet) info, msg.arg1);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    //token 检查回调
    public class TokenCheckCallback implements ResponseListener {
        /**
         * Start time of the login attempt, handed unchanged to every reportGuestLogin call this
         * callback makes.
         */
        public long timestamp = 0;
        /**
         * true only for resends from reportTokenErrorInner; it is passed to the anti-addiction
         * check and, when the token is rejected, triggers AntiAddictionManager.reset.
         */
        public boolean logoutOnFail = false;

        public TokenCheckCallback(long timestamp, boolean logoutOnFail) {
            super();
            this.timestamp = timestamp;
            this.logoutOnFail = logoutOnFail;
        }

        @Override
        public void onResponse(Object o) {
            // The sender must deliver a TokenCheckResult, or this cast fails.
            TokenCheckResult result = (TokenCheckResult) o;
            onTokenChecked(result);
        }

        public void onTokenChecked(final TokenCheckResult result) {
            Logger2.info("YSDK_LOGIN_GUEST", "check token ret " + result.ret + " , flag " + result.flag);

            // Only ret 0 counts as a valid token; any other ret takes the failure branch whatever
            // the flag is.
            if (result.ret == 0) {
                final GuestLoginRet gmr = new GuestLoginRet();
                gmr.fillFrom(result);
                // When this returns true, the method stops and leaves saving and notifying to the
                // callbacks below; on false the success path further down runs at once.
                boolean checkAntiAddict = AntiAddictionManager.getInstance().checkAntiAddict(result.getName(), result.getIdCard(), new AntiAddictCallback() {
                    @Override
                    public void onReady() {
                        // onReady overwrites ret, flag and message before saving, whereas onResult
                        // saves the result exactly as fillFrom filled it.
                        gmr.ret = 0;
                        gmr.flag = 0;
                        gmr.msg = "visitor login";
                        saveLoginRetToDb(gmr);
                        notifyLoginResult(gmr);
                        reportGuestLogin(gmr, timestamp);
                    }

                    @Override
                    public void onStatusCode(int status) {
                        // The status code is posted as what 2 to the module handler, which resends
                        // the token check with that code.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = status;
                        msg.obj = gmr;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onResult(AntiAddictRet antiAddictRet) {
                        saveLoginRetToDb(gmr);
                        notifyLoginResult(gmr);
                        reportGuestLogin(gmr, timestamp);
                    }

                    @Override
                    public void onExit() {
                        // onExit and onCancel2 report a failure without saving, so the cached and
                        // stored records stay unchanged.
                        gmr.ret = 1;
                        gmr.flag = 3101;
                        gmr.msg = "user not register realname";
                        notifyLoginResult(gmr);
                        reportGuestLogin(gmr, timestamp);
                    }

                    @Override
                    public void onCancel2() {
                        gmr.ret = 1;
                        gmr.flag = 3103;
                        gmr.msg = "user need register realname";
                        notifyLoginResult(gmr);
                        reportGuestLogin(gmr, timestamp);
                    }
                }, logoutOnFail);

                if (checkAntiAddict) {
                    return;
                }


                //成功
                saveLoginRetToDb(gmr);
                notifyLoginResult(gmr);
                reportGuestLogin(gmr, timestamp);
            } else { //失败
                GuestLoginRet gmr =new GuestLoginRet();
                gmr.ret = 1;
                // Example: a server answer with ret 5 and flag 42 reaches the game as ret 1, flag
                // 100105 and errorCode 42, carrying the server message, and is reported as a
                // failed login because flag is non-zero.
                gmr.flag = 100105;
                gmr.errorCode = result.flag;
                gmr.msg = result.msg;
                notifyLoginResult(gmr);
                reportGuestLogin(gmr, timestamp);
                if(logoutOnFail){
                    AntiAddictionManager.getInstance().reset();
                }
            }
        }

    }

    public final void reportGuestLogin(GuestLoginRet result, long timestamp) {
        Logger2.debug("reportGuestLogin");
        Map<String, String> extmap = new HashMap<String, String>();
        // Any exception while collecting extras is printed and swallowed, and the event is still
        // sent with the entries added before it.
        try {
            extmap.put("isFirst", String.valueOf(result.getUserType()));
            extmap.put("channel", ShellEnvironment.getInstance().getChannelId());
            extmap.put("regChannel", result.getRegChannel());
            extmap.put("offerid", ShellEnvironment.getInstance().o());
            extmap.put("loginPlatform", "guest");
            extmap.put("loginType", "6");
            extmap.put("loginErrorCode", String.valueOf(result.flag));

            extmap.put("loginResponseErrorCode", String.valueOf(result.errorCode));
            extmap.put("loginIsVisitor", AntiAddictionManager.getInstance().isVisitor() ? "1" : "0");
            Logger2.debug("loginIsVisitor" + (AntiAddictionManager.getInstance().isVisitor() ? "1" : "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // flag picks the event kind: 0 after fillFrom or onReady gives reportLoginSuccess, while
        // 100105, 3101 or 3103 give reportLoginFail. The open id goes into the argument held by
        // the local loginType.
        int retcode = result.flag;
        String errmsg = result.msg;
        String loginType = result.open_id;
        if (retcode == 0) {
            EventReporter.reportLoginSuccess(retcode, errmsg, 7, loginType, extmap, timestamp, true, EventType.Click, "");
        } else {
            EventReporter.reportLoginFail(retcode, errmsg, 7, loginType, extmap, timestamp, true, EventType.Click, "");

        }

    }

    public final void notifyLoginResult(GuestLoginRet result) {
        GuestLoginRet ret = result;
        // A null result is replaced by a failure record (ret 1, flag 3000), so the listener still
        // gets a notification.
        if (ret == null) {
            ret = new GuestLoginRet();
            ret.ret = 1;
            ret.flag = 3000;
            ret.msg = "notify game login ret is null";
        }

        ret.setLoginType(0);

        if (userListener != null && ret != null) {
            Logger2.info("YSDK_LOGIN_GUEST", "login notify ret " + ret.ret + " , flag " + ret.flag);
            UserLoginRet r = toUserLoginRet(ret);
            userListener.OnLoginNotify(r);
        }
    }

    public final boolean saveLoginRetToDb(GuestLoginRet result) {
        String tag = "YSDK_USER_GUEST";
        Logger2.info(tag, "save saveGuestLoginRetToDB To DB");

        // The cache is updated before the write, so it holds the new result even when
        // GuestLoginDb.save returns false.
        this.cachedLoginRet = result;
        return GuestLoginDb.save(result);


    }

    @Override
    public WakeupRet handleIntent(Intent intent) {
        Logger2.info("YSDK_DOCTOR", "Guest OK-handleIntent");
        return null;
    }

    @Override
    public void logout() {
        Logger2.info("YSDK_USER_GUEST", "Guest OK-logout");

        // Logout deletes nothing itself: it drops the in-memory record, so the next
        // getCachedLoginRet reloads from GuestLoginDb. The count is read only for the log line.
        int userNum = GuestLoginDb.count();
        cachedLoginRet = null;

        Logger2.debug("logoutAsync userNum:" + userNum);
    }

    @Override
    public Object getPlatformObject() {
        return 7;
    }

    @Override
    public void queryUserInfo(UserRelationListener listener) {
        Logger2.info("YSDK_DOCTOR", "Guest OK-queryUserInfo");

        UserRelationRet result = new UserRelationRet();
        // Guests get no relation data: every answer is ret 1, flag 3201.
        result.info_type = 1;
        result.platform = 7;
        result.ret = 1;
        result.flag = 3201;

        if (listener != null) {
            Logger2.debug("notify relation to :" + listener.toString());
            listener.OnRelationNotify(result);
        } else {
            userListener.OnRelationNotify(result);
        }
    }

    @Override
    public UserLoginRet getLoginRecord() {
        Logger2.info("YSDK_DOCTOR", "Guest OK-getLoginRecord");
        GuestLoginRet guestRet = getCachedLoginRet();
        return toUserLoginRet(guestRet);
    }

    @Override
    public void setUserListener(UserListener listener) {
        Logger2.info("YSDK_DOCTOR", "Guest OK-setUserListener");
        this.userListener = listener;
    }

    /**
     * The local, launch and cloud login variants only log and start no request.
     */
    @Override
    public void loginWithLocalRecord(boolean isRefresh) {
        Logger2.info("YSDK_DOCTOR", "Guest OK-loginWithLocalRecord");
    }

    @Override
    public void loginWithLaunchRecord() {
        Logger2.info("YSDK_DOCTOR", "Guest OK-loginWithLaunchRecord");
    }

    @Override
    public void loginWithCloudRecord(UserLoginRet loginRet) {
        Logger2.info("YSDK_DOCTOR", "Guest not support loginWithCloudRecord");
    }

    @Override
    public void loginNotSupported() {
        Logger2.info("YSDK_DOCTOR", "Guest WX not support this kind of login");
    }

    @Override
    public void login() {
        Logger2.info("YSDK_DOCTOR", "Guest OK-login");
        // Posting what 1 makes requestGuestLogin run on the handler's looper instead of the
        // caller's thread.
        Message msg = new Message();
        msg.what = 1;
        this.handler.sendMessage(msg);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    // Re-sends the token check carrying the given error code
    public final void reportTokenErrorInner(GuestLoginRet r, int code) {
        // A resend reuses the cached open id and channel and attaches the status code. Its
        // callback gets a fresh start time and logoutOnFail true.
        if (r != null) {
            long timestamp = System.currentTimeMillis();
            TokenCheckCallback callback = new TokenCheckCallback(timestamp, true);

            UserLoginRet loginRet = getCachedLoginRet();
            TokenRequest yr = new TokenRequest(loginRet.open_id, loginRet.getRegChannel(), callback);
            yr.setErrorCode(code);
            RequestSender.getInstance().enqueue(yr);
        }
    }
}
