/*
 * Runs WX account login for a user framework: it obtains WX credentials from an SDK auth request,
 * the QR activity or intents delivered back to the app, verifies them by enqueuing server
 * requests, and reports every outcome to the game's UserListener and to event statistics. The
 * entry points login, loginWithLocalRecord, loginWithLaunchRecord and queryUserInfo only post
 * messages: loginHandler runs the interactive login, and callbackHandler runs local, launch,
 * user-info and guest logins on loopers taken from ShellEnvironment. Shared state is
 * cachedLoginRet (the last saved record, re-stamped with token-expiry status on each read),
 * pendingLoginRet (filled by handleIntent and consumed once by launchLoginAsync) and the
 * wakeupLogin flag. Server replies come back through LoginResponseCallback, which may pass control
 * to RealNameCallback for the anti-addiction check before the game hears the result.
 */
package com.bravavik.android.wxlogin2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.bravavik.android.antiaddiction3.AntiAddictCallback;
import com.bravavik.android.common.AccountUtils;
import com.bravavik.android.common.ErrorMessages;
import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.loginreport.LoginReporter;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.user.FreeLoginSdkApi;
import com.bravavik.android.wxuser.WxUserTableModel;
import com.bravavik.android.wxlogin.WxFirstLoginResponse;
import com.bravavik.android.wxlogin.WxUserInfoRequest;
import com.bravavik.android.wxlogin.WxUserInfoResponse;
import com.bravavik.android.wxlogin.WxVerifyCodeRequest;
import com.bravavik.android.wxlogin.WxVerifyLoginRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.wx.qrcode.QRActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * onLoad must run before any other method, because it creates wxApi and both handlers; the
 * message-posting entry points would throw NullPointerException on a null handler.
 */
public class WXUserModule extends ModuleBase implements FreeLoginSdkApi {
    /**
     * Maps a login ticket (the loginType int, stored as an autoboxed Integer key) to the event
     * type and login-type code used for reporting. Tickets 2, 3 and 5 share one "2" code that
     * reportLoginResult overwrites in place.
     */
    public static final Map loginConfigs = new HashMap();
    /**
     * Handler on looper 0 that only reacts to what == 1 and runs loginAsync.
     */
    public Handler loginHandler;
    /**
     * Handler on looper 1 that routes what codes 2 to 5 through dispatchMessage.
     */
    public Handler callbackHandler;
    /**
     * Stays null when no WX app id is configured, yet checkWxEnv and loginAsync call it without a
     * null check.
     */
    public IWXAPI wxApi = null;
    /**
     * Last login record loaded from or saved to WxUserTableModel. getWxLoginRet rewrites its ret,
     * flag and msg on every read, so they describe token freshness at the time of the last read.
     */
    public WxUserLoginRet cachedLoginRet = null;
    /**
     * Login result built from an incoming WX intent; launchLoginAsync reads it once and then
     * clears it.
     */
    public WxUserLoginRet pendingLoginRet = null;
    public UserListener userListener;
    /**
     * Set to true by handleLoginIntent, and nothing in this class sets it back. It picks loginType
     * 1 instead of 6 or 8 for launch logins.
     */
    public boolean wakeupLogin = false;
    /**
     * Epoch seconds of the last token refresh that was sent; refreshWxToken uses it to drop
     * repeats within 60 seconds.
     */
    public long lastRefreshTime = 0;

    static {
        // Tickets fall into groups: 1 first login, 12 QR scan login, 2/3/5 local, 6/7/8 launcher,
        // 9/10/11 timer. These groups match isLaunchLoginType (1, 6, 7, 8), isLocalLoginType and
        // isAutoLoginType.
        loginConfigs.put(1, new LoginEventConfig("YSDK_User_Login_FirstLogin_WX", "1", EventType.Click));
        loginConfigs.put(12, new LoginEventConfig("YSDK_User_Login_FirstScanLogin_WX", "1", EventType.Default));
        loginConfigs.put(2, new LoginEventConfig("YSDK_User_Login_LocalLogin_WX", "2", EventType.Default));
        loginConfigs.put(3, new LoginEventConfig("YSDK_User_Login_LocalLogin_WX", "2", EventType.Default));
        loginConfigs.put(5, new LoginEventConfig("YSDK_User_Login_LocalLogin_WX", "2", EventType.Default));
        loginConfigs.put(6, new LoginEventConfig("YSDK_User_Login_LauncherLogin_WX", "4", EventType.Default));
        loginConfigs.put(7, new LoginEventConfig("YSDK_User_Login_LauncherLogin_WX", "4", EventType.Default));
        loginConfigs.put(8, new LoginEventConfig("YSDK_User_Login_LauncherLogin_WX", "4", EventType.Default));
        loginConfigs.put(9, new LoginEventConfig("YSDK_User_Login_TimerLogin_WX", "3", EventType.Default));
        loginConfigs.put(10, new LoginEventConfig("YSDK_User_Login_TimerLogin_WX", "3", EventType.Default));
        loginConfigs.put(11, new LoginEventConfig("YSDK_User_Login_TimerLogin_WX", "3", EventType.Default));
    }

    public WXUserModule() {
        this.moduleName = "user_wx";
    }

    public static Map getLoginConfigs() {
        return loginConfigs;
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        return this.pendingLoginRet;
    }

    @Override
    public void onLoad() {
        Logger.d("YSDK_USER_WX", "WXUserModule init start");
        // The app id is read once here; an empty id leaves wxApi null for the life of the module.
        final String appid = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getWxAppId();
        if (!AccountUtils.isEmpty(appid)) {
            this.wxApi = WXAPIFactory.createWXAPI(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext(), appid);
            this.wxApi.registerApp(appid);
        } else {
            Logger.e("appid may be null");
        }
        Logger.d("YSDK_USER_WX", "WeixinSDKVersionName: android 5.1.6");
        Logger.d("YSDK_USER_WX", "WeixinSDKVersionCode: 620824064");
        Logger.d("YSDK_USER_WX", "WeixinClient: " + com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isPlatformInstalled(ePlatform.WX));
        // Interactive login runs on looper 0, separate from looper 1 used for callbacks and
        // background logins.
        this.loginHandler = new LoginHandler(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getLooper(0));
        this.callbackHandler = new MessageHandler(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getLooper(1));
        // Loads the stored record early and stamps its token status, so the first getLoginRecord
        // call does not have to read the table.
        this.cachedLoginRet = getWxLoginRet();
        Logger.d("YSDK_USER_WX", "WXUserModule init start");
    }

    @Override
    public void onStart() {
        // Validates the app's WX entry setup when the module starts; what it checks is decided by
        // WxEntryChecker.
        WxEntryChecker.checkWxEntryConfig();
    }

    public void autoLoginAsync() {
        Logger.d("YSDK_USER_WX", "autoLoginAsync");
        // autoLoginWithRecord returns 0 when a verify request was enqueued and -1 otherwise; that
        // value goes to LoginReporter with source code "3".
        LoginReporter.reportLogin(autoLoginWithRecord(getWxLoginRet()), "3", ePlatform.WX);
    }

    /**
     * Only two results come out of this check: 2000 when the WX app is not installed and 0
     * otherwise.
     */
    public final int checkWxEnv() {
        Logger.d("YSDK_USER_WX", "checkWXEnv");
        if (!this.wxApi.isWXAppInstalled()) {
            Logger.d("weixin not install");
            return 2000;
        }
        return 0;
    }

    /**
     * Returns the cached record with ret, flag and msg set from its expiry timestamps (epoch
     * seconds). The refresh token counts as expired one day early and the access token 30 minutes
     * early. The refresh check wins when both apply, so flag 102002 means the access token is
     * stale but can still be refreshed.
     */
    public final WxUserLoginRet getWxLoginRet() {
        Logger.d("YSDK_USER_WX", "getWXUserLoginRet");
        try {
            if (this.cachedLoginRet == null) {
                this.cachedLoginRet = loadLastLoginRet();
            }
            long now = System.currentTimeMillis() / 1000;
            // Example: now = 100000 and refreshTokenExpire = 150000 gives 100000 > 150000 - 86400
            // = 63600, so the record is reported as 3100 even though its refresh token has 50000
            // seconds left.
            if (now > this.cachedLoginRet.refreshTokenExpire - 86400) {
                // Both branches set the same ret and flag; only the log and msg tell a stale
                // refresh token apart from an empty one.
                if (!AccountUtils.isEmpty(this.cachedLoginRet.refreshToken)) {
                    Logger.d("YSDK_USER_WX", "UserLoginRet flag：102003;wx refresh token expired！");
                    this.cachedLoginRet.ret = 1;
                    this.cachedLoginRet.flag = 3100;
                    this.cachedLoginRet.msg = "wx refresh token expired!";
                } else {
                    Logger.d("YSDK_USER_WX", "UserLoginRet flag：3100;get login ret failed, on login recrod in db! ");
                    this.cachedLoginRet.ret = 1;
                    this.cachedLoginRet.flag = 3100;
                    this.cachedLoginRet.msg = "get login ret failed, on login recrod in db!";
                }
            } else if (now > this.cachedLoginRet.accessTokenExpire - 1800) {
                this.cachedLoginRet.ret = 1;
                this.cachedLoginRet.flag = 102002;
                this.cachedLoginRet.msg = "wx access token expired！";
            } else {
                this.cachedLoginRet.ret = 0;
                this.cachedLoginRet.flag = 0;
                this.cachedLoginRet.msg = "wx login succ！";
            }
            return this.cachedLoginRet;
        } catch (Exception e) {
            Logger.e("YSDK_USER_WX", "getWXUserLoginRet " + e.getMessage());
            WxUserLoginRet ret = new WxUserLoginRet();
            ret.ret = 1;
            ret.flag = 102002;
            ret.msg = "wx access token expired！";
            return ret;
        }
    }

    /**
     * Completes a login started by an intent, and has three exits. If pendingLoginRet has both
     * tokens, they are verified as ticket 7. If it is missing or has no wxCode, the game is told
     * of a failure right away. Otherwise the wxCode is exchanged through WxVerifyCodeRequest as
     * ticket 1 or 6.
     */
    public final void launchLoginAsync() {
        Logger.d("YSDK_USER_WX", "launchLoginAsync");
        Logger.d("YSDK_LOGIN_WX", "wx launch login");
        // Token branch: checked before the code branch, so a record holding both tokens and a
        // wxCode is verified by token and its code is ignored.
        if (this.pendingLoginRet != null && !AccountUtils.isEmpty(this.pendingLoginRet.accessToken) && !AccountUtils.isEmpty(this.pendingLoginRet.refreshToken)) {
            Logger.d("YSDK_USER_WX", "REQUEST_TICKET_WAKEUP_TOKEN_LOGIN");
            Logger.d("YSDK_LOGIN_WX", "wx check token");
            LoginRequest request = new LoginRequest();
            request.loginRet = this.pendingLoginRet;
            request.timestamp = System.currentTimeMillis();
            request.loginType = 7;
            com.tencent.ysdk.shell.framework.request.RequestSender.getInstance().enqueue(new WxVerifyLoginRequest(request.loginType, this.pendingLoginRet.open_id, this.pendingLoginRet.accessToken, this.pendingLoginRet.refreshToken, this.pendingLoginRet.getRegChannel(), 0, new LoginResponseCallback(request)));
        } else if (this.pendingLoginRet == null || AccountUtils.isEmpty(this.pendingLoginRet.wxCode)) {
            int loginType;
            WxUserLoginRet wakeupRet;
            if (this.pendingLoginRet != null) {
                Logger.d("YSDK_USER_WX", "wx login failed");
                this.pendingLoginRet.ret = 1;
                this.pendingLoginRet.platform = 2;
                // wakeupLogin true means the auth response came through handleLoginIntent, so the
                // failure is reported as first login (1) and not as launcher login (8).
                if (!this.wakeupLogin) {
                    loginType = 8;
                } else {
                    loginType = 1;
                }
                wakeupRet = this.pendingLoginRet;
            } else {
                Logger.d("YSDK_USER_WX", "wake up login failed, token is not good!");
                wakeupRet = new WxUserLoginRet();
                wakeupRet.ret = 1;
                wakeupRet.platform = 2;
                wakeupRet.msg = "wake up login failed, token is not good!";
                if (!this.wakeupLogin) {
                    loginType = 8;
                } else {
                    loginType = 1;
                }
            }
            // The game is notified before the statistics report, so a report that throws cannot
            // stop the notification.
            notifyGameLogin(wakeupRet, loginType);
            reportLoginResult(loginType, wakeupRet, null, System.currentTimeMillis(), true);
        } else {
            // Code branch: the ticket follows the same wakeupLogin rule as requestLoginByToken.
            Logger.d("YSDK_USER_WX", "REQUEST_TICKET_WAKEUP_CODE_LOGIN");
            Logger.d("YSDK_LOGIN_WX", "wx check first token");
            LoginRequest request2 = new LoginRequest();
            request2.timestamp = System.currentTimeMillis();
            if (this.wakeupLogin) {
                request2.loginType = 1;
            } else {
                request2.loginType = 6;
            }
            request2.loginRet = this.pendingLoginRet;
            com.tencent.ysdk.shell.framework.request.RequestSender.getInstance().enqueue(new WxVerifyCodeRequest("", this.pendingLoginRet.wxCode, request2.loginType, new LoginResponseCallback(request2)));
        }
        // Cleared on every branch, so a second loginWithLaunchRecord without a new intent ends in
        // the failure branch.
        this.pendingLoginRet = null;
    }

    /**
     * Verifies the stored record as ticket 2 when it is fresh. It refreshes it as ticket 3 when
     * only the access token is stale, and otherwise notifies a 3100 failure as ticket 5. The local
     * ret stays -1 on the refresh path, so LoginReporter sees -1 even though a refresh may have
     * been enqueued.
     */
    public void localLoginAsync() {
        Logger.d("YSDK_USER_WX", "localLoginAsync");
        int ret = -1;
        WxUserLoginRet localRet = getWxLoginRet();
        if (localRet != null && localRet.ret == 0) {
            Logger.d("YSDK_LOGIN_WX", "wx local login async");
            Logger.d("YSDK_USER_WX", "REQUEST_TICKET_CHECK_TOKEN");
            LoginRequest request = new LoginRequest();
            request.timestamp = System.currentTimeMillis();
            request.loginType = 2;
            request.loginRet = localRet;
            com.tencent.ysdk.shell.framework.request.RequestSender.getInstance().enqueue(new WxVerifyLoginRequest(request.loginType, localRet.open_id, localRet.accessToken, localRet.refreshToken, localRet.getRegChannel(), 1, new LoginResponseCallback(request)));
            ret = 0;
        } else if (localRet != null && 102002 == localRet.flag) {
            // refreshWxToken may drop this call under its 60-second limit; the game is then not
            // notified from this method.
            refreshWxToken(3, localRet);
        } else {
            Logger.d("YSDK_LOGIN_WX", "wx local login async fail");
            WxUserLoginRet loginRet = new WxUserLoginRet();
            loginRet.platform = 2;
            loginRet.ret = 1;
            loginRet.flag = 3100;
            loginRet.msg = "wx local token invalid";
            notifyGameLogin(loginRet, 5);
            reportLoginResult(5, loginRet, null, System.currentTimeMillis(), true);
        }
        // The source code is "7" for official distribution builds and "8" otherwise, the same
        // choice reportLoginResult makes for local tickets.
        LoginReporter.reportLogin(ret, com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isOfficialDistribution() ? "7" : "8", ePlatform.WX);
    }

    /**
     * Interactive login run on loginHandler. Without the WX app it reports ticket 12 and opens the
     * QR activity without notifying the game. Otherwise it sends a SendAuth request whose answer
     * returns later as an intent.
     */
    public final void loginAsync() {
        Logger.d("YSDK_USER_WX", "loginAsync");
        com.tencent.ysdk.shell.framework.tips.TipsLogger.logWechatLoginTips();
        int code = checkWxEnv();
        WxUserLoginRet loginRet = new WxUserLoginRet();
        loginRet.platform = 2;
        Logger.d("YSDK_USER_WX", "code :" + code);
        switch (code) {
            // The result here is only reported; the game's login notification must come from the
            // QR flow or a later intent.
            case 2000:
                Logger.d("YSDK_LOGIN_WX", "wx not install");
                Logger.d("YSDK_USER_WX", "WX NotInstall Enter QRCode");
                loginRet.flag = 2000;
                loginRet.msg = "Weixin NOT Installed";
                reportLoginResult(12, loginRet, null, System.currentTimeMillis(), true);
                launchQrCodeActivity();
                break;
            case 2001:
                Logger.d("YSDK_LOGIN_WX", "wx not supportApi");
                loginRet.ret = 1;
                loginRet.flag = 2001;
                loginRet.msg = "Weixin API NOT Support";
                notifyGameLogin(loginRet, 1);
                reportLoginResult(1, loginRet, null, System.currentTimeMillis(), true);
                LoginReporter.reportLogin(-1, "1", ePlatform.WX);
                break;
            default:
                // The transaction string must stay equal to the one handleIntent compares against,
                // or the auth response is not routed to handleLoginIntent.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
                req.state = "none";
                req.transaction = "YSDKAuthLogin";
                Logger.d("YSDK_USER_WX", "wexin sendReq");
                boolean SendReqRet = this.wxApi.sendReq(req);
                Logger.d("YSDK_USER_WX", "lauchWXPlatForm wx SendReqRet: " + SendReqRet);
                Logger.d("YSDK_LOGIN_WX", "wx sendReq " + SendReqRet);
                // sendReq returning false means the request never left the app, so this is the
                // only case in which the game is notified from this branch.
                if (!SendReqRet) {
                    loginRet.ret = 1;
                    loginRet.flag = 2004;
                    loginRet.msg = "Weixin login fail, sendReq false";
                    notifyGameLogin(loginRet, 1);
                    reportLoginResult(1, loginRet, null, System.currentTimeMillis(), true);
                }
                // The result code sent to LoginReporter here reflects only whether sendReq
                // succeeded, not whether login later succeeds.
                LoginReporter.reportLogin(SendReqRet ? 0 : -1, "1", ePlatform.WX);
                break;
        }
    }

    /**
     * Reads the latest saved record; any null it returns is not handled here, and getWxLoginRet's
     * catch covers it.
     */
    public final WxUserLoginRet loadLastLoginRet() {
        Logger.d("YSDK_USER_WX", "read Last WXUserLoginRet Form DB");
        return WxUserTableModel.queryLatestLoginInfo();
    }

    public final void launchQrCodeActivity() {
        Logger.d("YSDK_USER_WX", "lauchQRCodeActivity ");
        Logger.d("YSDK_LOGIN_WX", "wx scanLogin");
        // Opens the QR activity over whatever activity ShellEnvironment currently holds, then
        // records that the scan login started (code 0, source "5").
        QRActivity.enterActivity(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity());
        LoginReporter.reportLogin(0, "5", ePlatform.WX);
    }

    /**
     * Shared by autoLoginAsync and requestLoginByToken: it verifies a fresh record as ticket 9,
     * refreshes an access-token-stale one as ticket 10 and otherwise notifies a 3100 failure as
     * ticket 11. It trusts the record's ret and flag as given and does not re-check expiry.
     */
    public final int autoLoginWithRecord(WxUserLoginRet localRet) {
        int ret = -1;
        if (localRet == null || localRet.ret != 0) {
            if (localRet != null && 102002 == localRet.flag) {
                refreshWxToken(10, localRet);
            } else {
                Logger.d("YSDK_LOGIN_WX", "local auto login fail");
                WxUserLoginRet loginRet = new WxUserLoginRet();
                loginRet.platform = 2;
                loginRet.ret = 1;
                loginRet.flag = 3100;
                loginRet.msg = "wx local token invalid";
                notifyGameLogin(loginRet, 11);
                reportLoginResult(11, loginRet, null, System.currentTimeMillis(), true);
            }
        } else {
            Logger.d("YSDK_LOGIN_WX", "local auto login");
            Logger.d("YSDK_USER_WX", "REQUEST_TICKET_AUTO_LOGIN");
            LoginRequest request = new LoginRequest();
            request.timestamp = System.currentTimeMillis();
            request.loginType = 9;
            request.loginRet = localRet;
            com.tencent.ysdk.shell.framework.request.RequestSender.getInstance().enqueue(new WxVerifyLoginRequest(request.loginType, localRet.open_id, localRet.accessToken, localRet.refreshToken, localRet.getRegChannel(), 1, new LoginResponseCallback(request)));
            ret = 0;
        }
        return ret;
    }

    public final WakeupRet handleLoginIntent(int errCode, String errMsg, Bundle bundle) {
        Logger.d("YSDK_USER_WX", "handleLoginIntent errCode: " + errCode);
        // Set before the bundle is read, so even a failed or cancelled auth marks later launch
        // logins as wakeup (ticket 1).
        this.wakeupLogin = true;
        String openId = bundle.getString("wx_openId");
        String code = bundle.getString("wx_code");
        WakeupRet ret = new WakeupRet();
        ret.ret = 0;
        ret.platform = 2;
        ret.open_id = openId == null ? "" : openId;
        // The returned WakeupRet always reports ret 0 and flag 103002, whatever errCode says; the
        // real login outcome is only in pendingLoginRet.
        ret.flag = 103002;
        WxUserLoginRet loginRet = new WxUserLoginRet();
        loginRet.open_id = openId == null ? "" : openId;
        loginRet.wxCode = code == null ? "" : code;
        // Maps the SDK error code to a login flag: -5 gives 2001, -4 gives 2003, -2 gives 2002, 0
        // gives success, and any other code gives 2004.
        switch (errCode) {
            case -5:
                loginRet.ret = 1;
                loginRet.flag = 2001;
                loginRet.msg = "login api unsupport:;errCode: " + errCode + ";errMsg: " + errMsg;
                break;
            case -4:
                loginRet.ret = 1;
                loginRet.flag = 2003;
                loginRet.msg = "user deny this login:;errCode: " + errCode + ";errMsg: " + errMsg;
                break;
            case -2:
                loginRet.ret = 1;
                loginRet.flag = 2002;
                loginRet.msg = "user cancle this login:;errCode: " + errCode + ";errMsg: " + errMsg;
                break;
            case 0:
                loginRet.ret = 0;
                loginRet.flag = 0;
                loginRet.msg = "wc code:" + code;
                break;
            default:
                loginRet.ret = 1;
                loginRet.flag = 2004;
                loginRet.msg = "login failed:;errCode: " + errCode + ";errMsg: " + errMsg;
                break;
        }
        // Replaces any earlier pending record; launchLoginAsync later acts on this one.
        this.pendingLoginRet = loginRet;
        return ret;
    }

    /**
     * The caller's map, when given, is changed in place by adding "ticket"; a null map is replaced
     * by a new one.
     */
    public final void reportUserInfo(int ticket, int flag, String msg, String openId, Map from, long t0) {
        Map to;
        if (from != null) {
            to = from;
        } else {
            to = new HashMap();
        }
        to.put("ticket", "" + ticket);
        EventReporter.reportSimpleEvent("YSDK_User_UserInfo_WX", flag, msg, 2, openId, to, t0, true);
    }

    /**
     * Enqueues a token verify as the given ticket at most once per 60 seconds across all callers.
     * Calls inside the window return silently, without notifying the game.
     */
    public final void refreshWxToken(int loginType, WxUserLoginRet ret) {
        Logger.d("YSDK_USER_WX", "refreshWXToken");
        // Example: lastRefreshTime = 1000 and now = 1030 gives 30 < 60, so the call is dropped; at
        // now = 1060 the difference is 60 and it goes through. The first call always passes,
        // because lastRefreshTime starts at 0.
        if (((System.currentTimeMillis() / 1000) - this.lastRefreshTime) / 1 < 60) {
            Logger.d("YSDK_USER_WX", "a refreshWXToken send less than one minute, this one is abandoned");
            return;
        }
        // The timestamp is taken before enqueueing, so a request that later fails still blocks
        // refreshes for a minute.
        this.lastRefreshTime = System.currentTimeMillis() / 1000;
        LoginRequest request = new LoginRequest();
        request.timestamp = System.currentTimeMillis();
        request.loginType = loginType;
        request.loginRet = ret;
        com.tencent.ysdk.shell.framework.request.RequestSender.getInstance().enqueue(new WxVerifyLoginRequest(request.loginType, ret.open_id, ret.accessToken, ret.refreshToken, ret.getRegChannel(), 0, new LoginResponseCallback(request)));
    }

    /**
     * Fills the report map with ticket, channel, error codes and visitor state. Any exception is
     * caught and logged, so a partly filled map is still reported.
     */
    public void fillLoginReport(int ticket, WxUserLoginRet ret, String requestType, Map to) {
        try {
            to.put("ticket", "" + ticket);
            to.put("isFirst", String.valueOf(ret.getUserType()));
            to.put("channel", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getChannelId());
            to.put("regChannel", ret.getRegChannel());
            to.put("offerid", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().o());
            to.put("loginPlatform", "wx");
            to.put("loginType", requestType);
            to.put("loginErrorCode", String.valueOf(ret.flag));
            to.put("loginResponseErrorCode", String.valueOf(ret.errorCode));
            to.put("loginIsVisitor", AntiAddictionManager.getInstance().isVisitor() ? "1" : "0");
            Logger.d("loginIsVisitor" + (AntiAddictionManager.getInstance().isVisitor() ? "1" : "0"));
        } catch (Exception e) {
            Logger.e("YSDK_USER_WX", e);
        }
    }

    /**
     * Resolves the ticket's event config and login-type code, builds the report map and sends a
     * success or failure event through reportLoginEvent.
     */
    public void reportLoginResult(int ticket, WxUserLoginRet ret, Map extMap, long timestamp, boolean saved) {
        LoginEventConfig config = null;
        Map eventReportMap;
        // Unknown tickets fall back to a new config with type code "0" and EventType.Default.
        if (loginConfigs.containsKey(ticket)) {
            config = (LoginEventConfig) loginConfigs.get(ticket);
        }
        if (config == null) {
            config = new LoginEventConfig("YSDK_User_Login_FirstLogin_WX", "0", EventType.Default);
        }
        // The config is the shared map entry, so for tickets 2, 3 and 5 this writes "7" or "8"
        // into loginConfigs itself. Later calls then no longer see "2" and skip this block.
        if ("2".equals(LoginEventConfig.getLoginTypeCode(config))) {
            Logger.d("YSDK_USER_WX", "auto login");
            LoginEventConfig.setLoginTypeCode(config, com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isOfficialDistribution() ? "7" : "8");
        }
        if (extMap == null) {
            eventReportMap = new HashMap();
        } else {
            eventReportMap = extMap;
        }
        fillLoginReport(ticket, ret, LoginEventConfig.getLoginTypeCode(config), eventReportMap);
        reportLoginEvent(ret, timestamp, saved, LoginEventConfig.getEventType(config), eventReportMap);
    }

    /**
     * Sends a result to the game's UserListener after tagging it with a login-type class: 0 for
     * launch tickets (1, 6, 7, 8), 1 for local (2, 3, 5) and 2 for auto (9, 10, 11). Ticket 12 and
     * unknown tickets leave the login type as it was.
     */
    public void notifyGameLogin(WxUserLoginRet loginRet, int loginType) {
        if (loginRet == null) {
            loginRet = new WxUserLoginRet();
            loginRet.ret = 1;
            loginRet.flag = 2004;
            loginRet.msg = "notify game login ret is null";
        }
        if (isLaunchLoginType(loginType)) {
            loginRet.setLoginType(0);
        } else if (isLocalLoginType(loginType)) {
            loginRet.setLoginType(1);
        } else if (isAutoLoginType(loginType)) {
            loginRet.setLoginType(2);
        }
        Logger.d("YSDK_USER_WX", "notifyGameLogin:" + loginRet.toString());
        // With no listener set, the result is only logged and then lost; nothing queues it for a
        // listener set later.
        if (this.userListener != null) {
            Logger.d("YSDK_LOGIN_WX", "notify login ret " + loginRet.ret + " , flag " + loginRet.flag);
            this.userListener.OnLoginNotify(toUserLoginRet(loginRet));
            Logger.d("YSDK_USER_WX", "mWXUserListener.OnLoginNotify");
            return;
        }
        Logger.w("YSDK_USER_WX", "mWXUserListener not set");
    }

    /**
     * A flag of 0 counts as success and any other flag as failure; the platform argument 2 is the
     * same value this module sets on its results.
     */
    public void reportLoginEvent(WxUserLoginRet ret, long timestamp, boolean saved, EventType type, Map to) {
        int flag = ret.flag;
        String msg = ret.msg;
        String openId = ret.open_id;
        if (flag == 0) {
            EventReporter.reportLoginSuccess(flag, msg, 2, openId, to, timestamp, saved, type, "");
        } else {
            EventReporter.reportLoginFail(flag, msg, 2, openId, to, timestamp, saved, type, "");
        }
    }

    @Override
    public WakeupRet handleIntent(Intent intent) {
        Logger.d("YSDK_DOCTOR", "WX handleIntent");
        Bundle bundle = new Bundle();
        try {
            if (intent == null || intent.getExtras() == null) {
                Logger.w("YSDK_USER_WX", "WX handleIntent Bundle EMPTY");
                Logger.d("YSDK_LOGIN_WX", "wx handleIntent intent or extras null");
                return null;
            }
            // Extras are copied into a new Bundle; if the copy throws, the bundle may be empty and
            // the containsKey check below returns null.
            bundle.putAll(intent.getExtras());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!bundle.containsKey("wx_callback")) {
            return null;
        }
        String wxCallbackFlag = bundle.getString("wx_callback");
        String transaction = bundle.getString("wx_transaction");
        int flag = bundle.getInt("wx_errCode");
        String errMsg = bundle.getString("wx_errStr");
        Logger.d("YSDK_USER_WX", "handleWXCallback flag: " + flag);
        Logger.d("YSDK_USER_WX", "handleWXCallback wxCallbackFlag: " + wxCallbackFlag);
        Logger.d("YSDK_USER_WX", "handleWXCallback transaction: " + transaction);
        // "onReq" callbacks take priority over the auth transaction check; both handlers store
        // their result in pendingLoginRet.
        if ("onReq".equals(wxCallbackFlag)) {
            WakeupRet ret = handleOnReqIntent(flag, errMsg, bundle);
            Logger.d("YSDK_LOGIN_WX", "wx handleIntent " + ret.ret);
            return ret;
        } else if ("YSDKAuthLogin".equals(transaction)) {
            return handleLoginIntent(flag, errMsg, bundle);
        } else {
            return null;
        }
    }

    @Override
    public void logout() {
        Logger.d("YSDK_USER_WX", "logout");
        int logoutUserNum = WxUserTableModel.clearLoginInfo();
        this.cachedLoginRet = null;
        this.pendingLoginRet = null;
        Logger.d("logoutAsync userNum:" + logoutUserNum);
    }

    @Override
    public UserLoginRet getLoginRecord() {
        Logger.d("YSDK_USER_WX", "WX OK-getLoginRecord");
        return toUserLoginRet(getWxLoginRet());
    }

    @Override
    public void setUserListener(UserListener listener) {
        Logger.d("YSDK_DOCTOR", "WX OK-setUserListener");
        this.userListener = listener;
    }

    /**
     * Turns a user-info response into a UserRelationRet. On success it takes the returned person.
     * For the four listed flags it falls back to the locally stored person. Any other failure
     * gives flag 100105. The query's listener gets the result when set, and otherwise the
     * module-wide listener.
     */
    public final void handleUserInfoQuery(WxUserInfoResponse userInfoResponse, RelationQuery query) {
        Logger.d("YSDK_USER_WX", userInfoResponse.toString());
        UserRelationRet ret = new UserRelationRet();
        ret.info_type = 1;
        ret.platform = 2;
        if (userInfoResponse.ret == 0) {
            // A success response without userInfo is treated as failure 3201 and reported with
            // ticket 4.
            if (userInfoResponse.userInfo == null) {
                ret.ret = 1;
                ret.flag = 3201;
                ret.msg = userInfoResponse.toString();
                reportUserInfo(4, ret.flag, ret.msg, query.openId, null, System.currentTimeMillis());
            } else {
                ret.ret = 0;
                ret.flag = 0;
                ret.msg = "wx query user info succ!";
                ret.persons.add(userInfoResponse.userInfo);
                reportUserInfo(0, ret.flag, ret.msg, query.openId, null, System.currentTimeMillis());
            }
        } else if (100000 == userInfoResponse.flag || 100101 == userInfoResponse.flag || 100102 == userInfoResponse.flag || -65 == userInfoResponse.flag) {
            PersonInfo info = WxUserTableModel.queryPersonInfo(query.openId);
            if (info == null || AccountUtils.isEmpty(info.openId)) {
                ret.ret = 1;
                ret.flag = 100105;
                ret.msg = "wx query user info from local cache failed!" + userInfoResponse.toString();
                reportUserInfo(2, ret.flag, ret.msg, query.openId, null, System.currentTimeMillis());
            } else {
                ret.ret = 0;
                ret.flag = 0;
                ret.msg = "wx query user info succ from local cache!";
                ret.persons.add(info);
                reportUserInfo(1, ret.flag, ret.msg, query.openId, null, System.currentTimeMillis());
            }
        } else {
            ret.ret = 1;
            ret.flag = 100105;
            ret.msg = userInfoResponse.toString();
            reportUserInfo(4, ret.flag, ret.msg, query.openId, null, System.currentTimeMillis());
        }
        if (query.listener != null) {
            Logger.d("notify relation to :" + query.listener.toString());
            query.listener.OnRelationNotify(ret);
            return;
        }
        notifyGameRelation(ret);
    }

    @Override
    public void loginWithLocalRecord(boolean isAuto) {
        Logger.d("YSDK_DOCTOR", "WX OK-loginWithLocalRecord");
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = isAuto ? 1 : 0;
        this.callbackHandler.sendMessage(msg);
    }

    /**
     * Runs on callbackHandler's looper. what codes: 2 local or auto login, 3 launch login, 4
     * user-info query, 5 guest login posted by RealNameCallback.onStatusCode. Other codes are
     * ignored.
     */
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (msg.arg1 > 0) {
                    Logger.w("YSDK_USER_WX", "localLoginAsync is auto!!!");
                    autoLoginAsync();
                    return;
                }
                Logger.w("YSDK_USER_WX", "localLoginAsync is not auto!!!");
                localLoginAsync();
                return;
            case 3:
                launchLoginAsync();
                return;
            case 4:
                // A missing or wrong-typed obj gives a null listener, and queryUserInfoAsync then
                // reports to the module-wide listener.
                UserRelationListener listener = null;
                if (msg.obj != null && (msg.obj instanceof UserRelationListener)) {
                    listener = (UserRelationListener) msg.obj;
                } else {
                    Logger.w("YSDK_USER_WX", "queryUserInfoAsync listener is null");
                }
                queryUserInfoAsync(listener);
                return;
            case 5:
                Logger.d("YSDK_LOGIN_GUEST", "wx guest login");
                // A guest message without a WxUserLoginRet in obj is dropped without any
                // notification.
                if (msg.obj instanceof WxUserLoginRet) {
                    handleGuestLogin((WxUserLoginRet) msg.obj, msg.arg1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * A null result becomes a ret 1, flag -1 placeholder, so the listener always gets an object
     * when one is set.
     */
    public final void notifyGameRelation(UserRelationRet ret) {
        if (ret == null) {
            ret = new UserRelationRet();
            ret.ret = 1;
            ret.flag = -1;
            ret.msg = "notify game relation ret is null";
        }
        Logger.d("YSDK_USER_WX", "notifyGameRelation:" + ret.toString());
        if (this.userListener == null || ret == null) {
            Logger.w("YSDK_USER_WX", "mWXUserListener not set");
        } else {
            this.userListener.OnRelationNotify(ret);
            Logger.d("YSDK_USER_WX", "mWXUserListener.OnRelationNotify");
        }
    }

    @Override
    public void login() {
        Logger.d("YSDK_DOCTOR", "WX OK-login");
        Message msg = new Message();
        msg.what = 1;
        this.loginHandler.sendMessage(msg);
    }

    public boolean isAutoLoginType(int loginType) {
        return loginType == 11 || loginType == 9 || loginType == 10;
    }

    public boolean isLocalLoginType(int loginType) {
        return loginType == 5 || loginType == 2 || loginType == 3;
    }

    public boolean isLaunchLoginType(int loginType) {
        return loginType == 1 || loginType == 6 || loginType == 7 || loginType == 8;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public Object getPlatformObject() {
        return this.wxApi;
    }

    /**
     * Every ticket except 9, 10 and 11 counts as manual. handleLoginSuccess uses this to decide
     * whether caching and reporting wait for the anti-addiction check.
     */
    public final boolean isManualLoginRequest(LoginRequest request) {
        return request.loginType != 9 && request.loginType != 10 && request.loginType != 11;
    }

    /**
     * Updates the memory cache and the table together, so getWxLoginRet and a restart see the same
     * record.
     */
    public final void cacheLoginRet(WxUserLoginRet loginRet) {
        Logger.d("YSDK_USER_WX", "save WXUserLoginRet To DB");
        this.cachedLoginRet = loginRet;
        WxUserTableModel.saveLoginInfo(loginRet);
    }

    /**
     * Converts to the framework result and attaches access (type 3) and refresh (type 4) tokens
     * with their expiries. A null input still gives a result with platform 2 and no tokens.
     */
    public final UserLoginRet toUserLoginRet(WxUserLoginRet wxLoginRet) {
        Logger.d("YSDK_USER_WX", "WXUserLoginRet2UserLoginRet");
        UserLoginRet loginRet = new UserLoginRet(wxLoginRet);
        loginRet.platform = 2;
        if (wxLoginRet != null) {
            UserToken at = new UserToken();
            at.type = 3;
            at.value = wxLoginRet.accessToken;
            at.expiration = wxLoginRet.accessTokenExpire;
            loginRet.token.add(at);
            UserToken rt = new UserToken();
            rt.type = 4;
            rt.value = wxLoginRet.refreshToken;
            rt.expiration = wxLoginRet.refreshTokenExpire;
            loginRet.token.add(rt);
            // A stale access token becomes flag 3102 for the game, and a refresh of cachedLoginRet
            // (not of the argument) is enqueued as ticket 3, subject to the 60-second limit.
            if (102002 == wxLoginRet.flag) {
                Logger.d("YSDK_USER_WX", "getWXUserLoginRet, access token expired, ysdk auto refresh");
                loginRet.flag = 3102;
                loginRet.msg = wxLoginRet.msg + "ysdk Login_CheckingToken now";
                refreshWxToken(3, this.cachedLoginRet);
            }
        }
        return loginRet;
    }

    @Override
    public void loginWithLaunchRecord() {
        Logger.d("YSDK_DOCTOR", "WX OK-loginWithLaunchRecord");
        Message msg = new Message();
        msg.what = 3;
        this.callbackHandler.sendMessage(msg);
    }

    @Override
    public void loginNotSupported() {
        Logger.d("YSDK_DOCTOR", "WX not support this kind of login");
    }

    @Override
    public void queryUserInfo(UserRelationListener listener) {
        Logger.d("YSDK_USER_WX", "WX OK-queryUserInfo");
        Message msg = this.callbackHandler.obtainMessage(4);
        msg.obj = listener;
        this.callbackHandler.sendMessage(msg);
    }

    @Override
    public void loginWithCloudRecord(UserLoginRet lastLoginRet) {
        if (lastLoginRet instanceof WxUserLoginRet) {
            requestLoginByToken((WxUserLoginRet) lastLoginRet);
            return;
        }
        Logger.e("YSDK_CG_LOGIN", "userLoginRet type error");
        WxUserLoginRet loginRet = new WxUserLoginRet();
        loginRet.ret = -1;
        loginRet.flag = 8002;
        this.userListener.OnLoginNotify(loginRet);
    }

    /**
     * A record without wxCode is replayed through autoLoginWithRecord using its own ret and flag.
     * One with a code is exchanged through WxVerifyCodeRequest as ticket 1 or 6, depending on
     * wakeupLogin.
     */
    public final void requestLoginByToken(WxUserLoginRet loginRet) {
        if (TextUtils.isEmpty(loginRet.wxCode)) {
            autoLoginWithRecord(loginRet);
            return;
        }
        LoginRequest request = new LoginRequest();
        request.timestamp = System.currentTimeMillis();
        if (this.wakeupLogin) {
            request.loginType = 1;
        } else {
            request.loginType = 6;
        }
        request.loginRet = loginRet;
        com.tencent.ysdk.shell.framework.request.RequestSender.getInstance().enqueue(new WxVerifyCodeRequest("", loginRet.wxCode, request.loginType, new LoginResponseCallback(request)));
    }

    /**
     * Second verification of a record as a guest (ticket 2, isGuest true), carrying the
     * anti-addiction status code as the visitor switch. A null record does nothing.
     */
    public final void handleGuestLogin(WxUserLoginRet loginRet, int visitorSwitch) {
        if (loginRet != null) {
            Logger.d("YSDK_LOGIN_GUEST", "wx guest login visitorSwitch " + visitorSwitch + " , qId " + TextUtils.isEmpty(DeviceInfo2.getQId()));
            LoginRequest request = new LoginRequest();
            request.timestamp = System.currentTimeMillis();
            request.loginType = 2;
            request.loginRet = loginRet;
            request.isGuest = true;
            WxVerifyLoginRequest wxVerifyLoginRequest = new WxVerifyLoginRequest(request.loginType, loginRet.open_id, loginRet.accessToken, loginRet.refreshToken, loginRet.getRegChannel(), 1, new LoginResponseCallback(request));
            wxVerifyLoginRequest.setVisitorSwitch(visitorSwitch);
            com.tencent.ysdk.shell.framework.request.RequestSender.getInstance().enqueue(wxVerifyLoginRequest);
        }
    }

    /**
     * Queries the profile of the current user only when getWxLoginRet reports a fresh record. Any
     * other state, including a stale access token, is answered at once with flag 3100.
     */
    public final void queryUserInfoAsync(UserRelationListener listener) {
        Logger.d("YSDK_USER_WX", "queryUserInfoAsync");
        RelationQuery query = new RelationQuery();
        System.currentTimeMillis();
        query.listener = listener;
        WxUserLoginRet loginRet = getWxLoginRet();
        // getWxLoginRet returns a non-null object on every path, so no null check is needed here.
        if (loginRet.ret == 0) {
            query.openId = loginRet.open_id;
            com.tencent.ysdk.shell.framework.request.RequestSender.getInstance().enqueue(new WxUserInfoRequest(loginRet.open_id, loginRet.accessToken, new RelationCallback(query)));
            return;
        }
        Logger.d("YSDK_USER_WX", "get local wechat record failed");
        UserRelationRet ret = new UserRelationRet();
        ret.ret = 1;
        ret.flag = 3100;
        ret.msg = "get local wechat record failed";
        ret.info_type = 1;
        ret.platform = 2;
        if (listener != null) {
            Logger.d("notify relation to :" + listener.toString());
            listener.OnRelationNotify(ret);
        } else {
            notifyGameRelation(ret);
        }
        // Reported with ticket 0, the same ticket used for a successful query, but with flag 3100.
        reportUserInfo(0, ret.flag, ret.msg, loginRet.open_id, null, System.currentTimeMillis());
    }

    /**
     * Handles a request sent from the WX app to this app. The returned WakeupRet carries errCode
     * as its flag along with any media tag, message ext, country and language found in the bundle.
     * A matching login result is stored in pendingLoginRet.
     */
    public final WakeupRet handleOnReqIntent(int errCode, String errMsg, Bundle bundle) {
        Logger.d("YSDK_USER_WX", "handleOnReqIntent errCode: " + errCode);
        WakeupRet onReq = new WakeupRet();
        onReq.ret = 0;
        onReq.platform = 2;
        onReq.flag = errCode;
        String openId = bundle.getString("wx_openId");
        onReq.open_id = openId == null ? "" : openId;
        WxUserLoginRet loginRet = new WxUserLoginRet();
        loginRet.open_id = openId == null ? "" : openId;
        if (errCode == 0) {
            Logger.d("YSDK_USER_WX", "wc onQrcode,code:" + errCode);
            loginRet.ret = 0;
            loginRet.flag = 0;
            loginRet.msg = "wc onQrcode,code:" + errMsg;
        } else {
            loginRet.ret = 1;
            loginRet.flag = 2004;
            loginRet.msg = "wc onQrcode error, errCode: " + errCode + ";errMsg: " + errMsg;
            Logger.d("YSDK_USER_WX", loginRet.msg);
        }
        // Each optional field is copied only when non-empty, so absent keys leave the WakeupRet
        // defaults.
        String mediaTagName = bundle.getString("wx_mediaTagName");
        if (!AccountUtils.isEmpty(mediaTagName)) {
            Logger.d("YSDK_USER_WX", "handleWXCallback mediaTagName : " + mediaTagName);
            onReq.media_tag_name = mediaTagName;
        } else {
            Logger.d("YSDK_USER_WX", "handleWXCallback mediaTagName null or empty");
        }
        String messageExt = bundle.getString("messageExt");
        if (!AccountUtils.isEmpty(messageExt)) {
            Logger.d("YSDK_USER_WX", "handleWXCallback messageExt : " + messageExt);
            onReq.message_ext = messageExt;
        }
        String country = bundle.getString("country");
        if (!AccountUtils.isEmpty(country)) {
            Logger.d("YSDK_USER_WX", "handleWXCallback country : " + country);
            onReq.country = country;
        }
        String lang = bundle.getString("lang");
        if (!AccountUtils.isEmpty(lang)) {
            Logger.d("YSDK_USER_WX", "handleWXCallback lang : " + lang);
            onReq.lang = lang;
        }
        onReq.ext_info = ErrorMessages.extInfo(bundle);
        // Replaces any pending auth result. A record with no tokens and no wxCode ends in
        // launchLoginAsync's failure branch with flag 0 or 2004 kept.
        this.pendingLoginRet = loginRet;
        return onReq;
    }

    /**
     * Mutable pair of event type and login-type code. The static accessors read and write fields
     * of a shared instance, so a change made through a loginConfigs entry is seen by later
     * lookups.
     */
    public static class LoginEventConfig {
        public EventType eventType;
        public String loginTypeCode;

        // The event name argument is not stored.
        public LoginEventConfig(String tag, String typeCode, EventType eventType2) {
            this.loginTypeCode = typeCode;
            this.eventType = eventType2;
        }

        public static EventType getEventType(LoginEventConfig config) {
            return config.eventType;
        }

        public static String setLoginTypeCode(LoginEventConfig config, String code) {
            config.loginTypeCode = code;
            return code;
        }

        public static String getLoginTypeCode(LoginEventConfig config) {
            return config.loginTypeCode;
        }
    }

    /**
     * Receives the server reply for one LoginRequest. It reports the raw response first, then
     * routes to success or error handling.
     */
    public class LoginResponseCallback implements com.tencent.ysdk.shell.framework.request.ResponseListener {
        public LoginRequest request;

        public LoginResponseCallback(LoginRequest request2) {
            this.request = request2;
        }

        @Override
        public void onResponse(Object result) {
            // The response object is cast without a check; any other result type throws
            // ClassCastException here.
            onTokenChecked((WxFirstLoginResponse) result);
        }

        /**
         * When handleLoginError returns false it has already notified the game, and a guest
         * request then resets AntiAddictionManager. When it returns true, guest state stays as it
         * is.
         */
        public void onTokenChecked(WxFirstLoginResponse response) {
            Logger.d("YSDK_USER_WX", "loginType:" + this.request.loginType);
            Logger.d("YSDK_USER_WX", response.toString());
            reportWxResponse(response);
            Logger.d("YSDK_LOGIN_WX", "wx check token " + response.ret + " , flag " + response.flag);
            if (response.ret == 0) {
                handleLoginSuccess(response);
            } else if (!handleLoginError(response) && this.request.isGuest) {
                AntiAddictionManager.getInstance().reset();
            }
        }

        /**
         * Reports how many seconds the request's tokens had left, plus the response flag and
         * request record. Failures are only logged and never block login handling.
         */
        public final void reportWxResponse(WxFirstLoginResponse response) {
            try {
                Map extInfo = new HashMap();
                extInfo.put("wx_login_request", this.request.loginRet.toString());
                extInfo.put("wx_login_response_errcode", String.valueOf(response.flag));
                extInfo.put("loginType", String.valueOf(this.request.loginRet.getLoginType()));
                long nowInSecond = System.currentTimeMillis() / 1000;
                // Example: accessTokenExpire = 10600 and now = 10000 gives "600"; an already
                // expired token gives a negative number.
                extInfo.put("wx_login_atk_expire_second", String.valueOf(this.request.loginRet.accessTokenExpire - nowInSecond));
                extInfo.put("wx_login_rtk_expire_second", String.valueOf(this.request.loginRet.refreshTokenExpire - nowInSecond));
                // Uses the same fallback config as reportLoginResult when the ticket has no entry.
                LoginEventConfig config = WXUserModule.getLoginConfigs().containsKey(Integer.valueOf(this.request.loginType)) ? (LoginEventConfig) WXUserModule.getLoginConfigs().get(Integer.valueOf(this.request.loginType)) : null;
                if (config == null) {
                    config = new LoginEventConfig("YSDK_User_Login_FirstLogin_WX", "0", EventType.Default);
                }
                EventReporter.reportTypedEvent("YSDK_Wx_Login_Response", response.flag, response.msg, 2, response.openId, extInfo, this.request.timestamp, true, LoginEventConfig.getEventType(config), "");
            } catch (Exception e) {
                Logger.e("YSDK_USER_WX", e);
            }
        }

        /**
         * Returns false after notifying and reporting failure 100105 with the server flag in
         * errorCode. Only tickets 9 and 10 combined with one of the four listed flags take the
         * quiet path.
         */
        public final boolean handleLoginError(WxFirstLoginResponse response) {
            // Ticket 11 is not in the quiet set, so its errors always reach the game.
            if ((9 != this.request.loginType && 10 != this.request.loginType) || (100000 != response.flag && 100101 != response.flag && 100102 != response.flag && -65 != response.flag)) {
                WxUserLoginRet loginRet = new WxUserLoginRet();
                loginRet.ret = 1;
                loginRet.flag = 100105;
                loginRet.errorCode = response.flag;
                loginRet.msg = response.msg;
                loginRet.open_id = response.openId;
                WXUserModule.this.reportLoginResult(this.request.loginType, loginRet, null, this.request.timestamp, true);
                WXUserModule.this.notifyGameLogin(loginRet, this.request.loginType);
                return false;
            }
            // For the listed auto-login errors, the game is not notified; increment() is called on the
            // "YSDKAutoLogin" task instead, and true is returned so guest state is kept.
            com.tencent.ysdk.shell.framework.m.TaskScheduler manager = com.tencent.ysdk.shell.framework.m.TaskScheduler.getInstance();
            com.tencent.ysdk.shell.framework.task.ProgressTask task = manager.getTask("YSDKAutoLogin");
            if (task != null) {
                task.increment();
            }
            return true;
        }

        /**
         * Copies server data into the request's record. Auto tickets (9, 10, 11) are cached and
         * reported before the anti-addiction check. Manual tickets are cached, reported and
         * notified only when checkAntiAddict returns false; otherwise this method does not notify,
         * and the RealNameCallback handlers each notify the game.
         */
        public final void handleLoginSuccess(WxFirstLoginResponse response) {
            this.request.loginRet.fillFromLoginInfo(response);
            // Caching auto logins first means the table holds the refreshed tokens even if the
            // anti-addiction flow never finishes.
            if (!WXUserModule.this.isManualLoginRequest(this.request)) {
                WXUserModule.this.cacheLoginRet(this.request.loginRet);
                WXUserModule.this.reportLoginResult(this.request.loginType, this.request.loginRet, null, this.request.timestamp, true);
            }
            if (!AntiAddictionManager.getInstance().checkAntiAddict(response.judgeLoginData, response.visitorLoginData, new RealNameCallback(this.request), this.request.isGuest)) {
                if (WXUserModule.this.isManualLoginRequest(this.request)) {
                    WXUserModule.this.cacheLoginRet(this.request.loginRet);
                    WXUserModule.this.reportLoginResult(this.request.loginType, this.request.loginRet, null, this.request.timestamp, true);
                }
                // Auto tickets are also notified here, but only when checkAntiAddict returns
                // false.
                WXUserModule.this.notifyGameLogin(this.request.loginRet, this.request.loginType);
            }
        }
    }

    /**
     * State for one login attempt. It is shared by reference with LoginResponseCallback and
     * RealNameCallback, so changes one of them makes to loginRet are seen by the other.
     */
    public class LoginRequest {
        public boolean isGuest = false;
        /**
         * Callers replace this default with the record being verified before the request is
         * enqueued.
         */
        public WxUserLoginRet loginRet = new WxUserLoginRet();
        public int loginType = 0;
        public long timestamp;
    }

    /**
     * Passes every message to dispatchMessage on looper 1.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            WXUserModule.this.dispatchMessage(msg);
        }
    }

    public class LoginHandler extends Handler {
        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what = 1 is handled; other messages sent to this handler are ignored.
            if (msg.what == 1) {
                Logger.d("YSDK_USER_WX", "loginAsync");
                WXUserModule.this.loginAsync();
            }
        }
    }

    /**
     * Carries a RelationQuery from queryUserInfoAsync to handleUserInfoQuery; the result is cast
     * to WxUserInfoResponse without a check.
     */
    public class RelationCallback implements com.tencent.ysdk.shell.framework.request.ResponseListener {
        public RelationQuery query;

        public RelationCallback(RelationQuery relationQuery) {
            this.query = relationQuery;
        }

        @Override
        public void onResponse(Object result) {
            onQueryResult((WxUserInfoResponse) result);
        }

        public void onQueryResult(WxUserInfoResponse result) {
            WXUserModule.this.handleUserInfoQuery(result, this.query);
        }
    }

    /**
     * openId stays "" until queryUserInfoAsync sets it, and is used both for the local cache
     * lookup and for reporting.
     */
    public static class RelationQuery {
        public UserRelationListener listener = null;
        public String openId = "";
    }

    /**
     * Completes a manual login after the anti-addiction check. Each handler sets the outcome on
     * the request's record and notifies and reports with the request's ticket. Only onReady and
     * onResult cache the record.
     */
    public class RealNameCallback implements AntiAddictCallback {
        public LoginRequest request;

        public RealNameCallback(LoginRequest request2) {
            this.request = request2;
        }

        @Override
        public void onReady() {
            this.request.loginRet.ret = 0;
            this.request.loginRet.flag = 0;
            this.request.loginRet.msg = "visitor login";
            WXUserModule.this.cacheLoginRet(this.request.loginRet);
            WXUserModule.this.notifyGameLogin(this.request.loginRet, this.request.loginType);
            WXUserModule.this.reportLoginResult(this.request.loginType, this.request.loginRet, null, this.request.timestamp, true);
        }

        @Override
        public void onStatusCode(int statusCode) {
            Message msg = new Message();
            msg.what = 5;
            msg.arg1 = statusCode;
            msg.obj = this.request.loginRet;
            WXUserModule.this.callbackHandler.sendMessage(msg);
        }

        @Override
        public void onResult(AntiAddictRet data) {
            WXUserModule.this.cacheLoginRet(this.request.loginRet);
            this.request.loginRet.hasAddictInstructions = true;
            WXUserModule.this.notifyGameLogin(this.request.loginRet, this.request.loginType);
            WXUserModule.this.reportLoginResult(this.request.loginType, this.request.loginRet, null, this.request.timestamp, true);
        }

        @Override
        public void onExit() {
            this.request.loginRet.ret = 1;
            this.request.loginRet.flag = 3101;
            this.request.loginRet.msg = "user not register realname";
            WXUserModule.this.notifyGameLogin(this.request.loginRet, this.request.loginType);
            WXUserModule.this.reportLoginResult(this.request.loginType, this.request.loginRet, null, this.request.timestamp, true);
        }

        @Override
        public void onCancel2() {
            this.request.loginRet.ret = 1;
            this.request.loginRet.flag = 3103;
            this.request.loginRet.msg = "user need register realname";
            WXUserModule.this.notifyGameLogin(this.request.loginRet, this.request.loginType);
            WXUserModule.this.reportLoginResult(this.request.loginType, this.request.loginRet, null, this.request.timestamp, true);
        }
    }
}
