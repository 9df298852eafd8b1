/*
 * Routes user login for several account sources (QQ, WX, guest and a FreeLoginManager path)
 * through one LoginApi, tracking which platform is in use and turning each source's own result
 * flags into one shared set of codes. The source managers report back through the inner listener
 * classes. These remap flags and call notifyGameLogin, handleRelationRet or handleWakeupResult,
 * which post messages to a Handler on the shell looper. Its handleMessage then calls the game's
 * UserListener, or the native listener when none is set. loginPlatform, specialPlatform,
 * localPlatform and loginType are shared mutable state read by the record, resume and wakeup
 * paths. onLoad must run before any result is posted, because every post goes through the handler
 * it creates.
 */
package com.bravavik.android.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravavik.android.cglogin.LoginResultHandler;
import com.bravavik.android.jiwan.LoginManager;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.guestlogin.GuestUserManager;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginApi;
import com.bravavik.android.login.LoginListener;
import com.bravavik.android.pipe.PipeClient;
import com.bravavik.android.qqlogin.QqLoginEntry;
import com.bravavik.android.sandbox.SandboxConfig;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;
import com.bravavik.android.common.AccountUtils;
import com.bravavik.android.wxlogin2.WxLoginManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nativebridge.sdk.shell.module.user.jni.UserNativeListener;

public class UserModule extends ModuleBase implements LoginApi {
    /**
     * Created in onLoad on the looper from getLooper(0); until then it is null, and
     * notifyGameLogin, handleWakeupResult and handleRelationRet would throw on sendMessage.
     */
    public Handler handler = null;

    /**
     * Holds one of the 1030xx codes: starts at 103001, is set by handleIntent and
     * loginWithAutoRecord, and is reset to 103004 by every onResume after being read there.
     */
    public int loginType;

    /**
     * The game's callback; while null, the notify methods fall back to UserNativeListener and
     * autoLoginByYsdk does nothing.
     */
    public UserListener userListener = null;

    /**
     * Platform named by the last WakeupRet accepted in handleIntent; resumeLoginWithRecord takes
     * its launch-record path only when this is WX.
     */
    public ePlatform specialPlatform;

    /**
     * Takes the first wakeup platform and then keeps it, since handleIntent overwrites it only
     * while it is null or None.
     */
    public ePlatform localPlatform;

    /**
     * Platform of the current or last login. onLoad picks it from stored records; login, the
     * listeners and notifyGameLogin overwrite it. It picks the manager that serves getLoginRecord,
     * loginWithLocalRecord and resolveLoginType.
     */
    public ePlatform loginPlatform;

    /**
     * Keeps autoLoginByYsdk from calling YSDKApi.autoLogin more than once per module instance.
     */
    public boolean autoLoginDone;

    public UserModule() {
        // Starting from None means getLoginRecord and loginWithLocalRecord report flag 3100 until
        // a platform is set.
        specialPlatform = localPlatform = loginPlatform = ePlatform.None;
        loginType = 103001;
        autoLoginDone = false;
        moduleName = "user";
    }

    @Override
    public void onLoad() {
        super.onLoad();
        Logger2.info("YSDK.UserModule", "UserModule init start");
        // Results produced on any thread are later delivered to the game on this looper.
        Looper looper = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getLooper(0);
        handler = new UserModule.MessageHandler(looper);
        // Each manager gets its own listener so its flags are mapped with that source's table
        // before reaching the game; FreeLoginManager gets DefaultLoginListener, which applies
        // mapCloudLoginFlag.
        QqLoginEntry.getInstance().setUserListener(new UserModule.QqLoginListener());
        WxLoginManager.getInstance().setUserListener(new UserModule.WxLoginListener());
        GuestUserManager.getInstance().setUserListener(new UserModule.GuestLoginListener());
        FreeLoginManager.getInstance().setUserListener(new UserModule.DefaultLoginListener());
        // Picks the starting platform from the stored records, where ret 0 marks a usable one:
        // only QQ usable gives QQ, only WX usable gives WX, both usable go to the newer one, and
        // neither leaves None.
        UserLoginRet qqlogin = QqLoginEntry.getInstance().getLoginRecord();
        UserLoginRet wxlogin = WxLoginManager.getInstance().getLoginRecord();
        if (qqlogin.ret == 0 && wxlogin.ret != 0) {
            loginPlatform = ePlatform.QQ;
        } else if (qqlogin.ret != 0 && wxlogin.ret == 0) {
            loginPlatform = ePlatform.WX;
        } else if (qqlogin.ret == 0 && wxlogin.ret == 0) {
            // Example: QQ timestamp 200 against WX 150 chooses QQ; equal timestamps fall to the
            // else and choose WX.
            if (qqlogin.update_timestamp > wxlogin.update_timestamp) {
                loginPlatform = ePlatform.QQ;
            } else {
                loginPlatform = ePlatform.WX;
            }
        }

        Logger2.info("YSDK.UserModule", "mLoginPlatform= " + loginPlatform.pfStr());
        Logger2.info("YSDK.UserModule", "UserModule init end：" + loginPlatform.platformStr());
    }

    @Override
    public void setUserListener(UserListener listener) {
        Logger2.info("YSDK_DOCTOR", "OK-setUserListener");
        this.userListener = listener;
        // Runs after the assignment because autoLoginByYsdk returns early while userListener is
        // null.
        this.autoLoginByYsdk();
        Logger2.info("YSDK.UserModule", "mUserListener = " + this.userListener.toString());
    }

    /**
     * Calls YSDKApi.autoLogin only when four checks pass: not yet done, auto-login enabled,
     * official distribution, and a listener set. autoLoginDone is set only after the call, so a
     * call that fails a check leaves a later call free to try again.
     */
    public final void autoLoginByYsdk() {
        if (this.autoLoginDone) {
            return;
        }

        boolean isAutoLoginEnable = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isAutoLoginEnabled();
        if (!isAutoLoginEnable) {
            return;
        }

        boolean isOfficialDistribution = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isOfficialDistribution();
        if (!isOfficialDistribution) {
            return;
        }

        if (this.userListener == null) {
            return;
        }

        Logger2.info("YSDK_LOGIN", "autologinByYSDK");

        YSDKApi.autoLogin();
        this.autoLoginDone = true;
    }

    /**
     * Reads YSDK_AUTO_LOGIN_SWITCH from the config, defaulting to true when the key is absent;
     * when it is on, it restores the session from the stored record with the auto flag set.
     */
    @Override
    public void autoLogin() {
        Boolean isAutoLoginSwitch = com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_AUTO_LOGIN_SWITCH", true);
        if (!isAutoLoginSwitch.booleanValue()) {
            Logger2.info("YSDK.UserModule", "ysdk auto login has been closed!");
            return;
        }
        this.loginWithLocalRecord(true);
    }

    /**
     * Checks run in order and the first that applies ends the call. WX inside an initialized
     * sandbox sends pipe event 303 and fails with flag 5002. Platform value 1 in the sandbox
     * without valid free-login info sends event 401 and fails with 5001. LoginManager may reject
     * the platform with flag 9001, and a valid cloud launch hands the whole login to
     * FreeLoginManager.
     */
    @Override
    public void login(ePlatform platform) {
        if (platform.val() == ePlatform.WX.val() && SandboxConfig.isInitialized()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("packageName", SandboxConfig.getPackageName());
            PipeClient.getInstance().sendEvent(303, params);
            notifyWxLoginUnsupported();
            return;
        }

        // Compares the raw value 1, so this applies to whichever ePlatform has that value, not
        // only to one named constant.
        if (platform.val() == 1 && SandboxConfig.isInitialized()) {
            if (!FreeLoginManager.getInstance().checkLoginInfoValid(platform.val())) {
                PipeClient.getInstance().sendEvent(401, null);
                notifySandboxLoginMissing();
                return;
            }
        }

        boolean rejectNonQqL = LoginManager.getInstance().rejectNonQqLogin(platform);
        if (rejectNonQqL) {
            UserLoginRet loginRet = new UserLoginRet();
            loginRet.ret = 1;
            loginRet.flag = 9001;
            loginRet.msg = "not support this platform " + platform.pfStr();
            this.notifyGameLogin(loginRet);
            return;
        }

        if (FreeLoginManager.getInstance().isCloudLaunchInfoValid()) {
            FreeLoginManager.getInstance().login(platform);
            return;
        }
        // Uses the platform's own manager unless the code is in the cloud environment and
        // cgInnerLogin returns true. loginPlatform is set when the request starts, before any
        // result arrives; an unknown platform is only logged and the game gets no callback.
        if (!FreeLoginManager.getInstance().isCloudEnv() || !FreeLoginManager.getInstance().cgInnerLogin(platform)) {
            if (platform == ePlatform.QQ) {
                QqLoginEntry.getInstance().login();
                this.loginPlatform = ePlatform.QQ;
            } else if (platform == ePlatform.WX) {
                WxLoginManager.getInstance().login();
                this.loginPlatform = ePlatform.WX;
            } else if (platform == ePlatform.Guest) {
                GuestUserManager.getInstance().login();
                this.loginPlatform = ePlatform.Guest;
            } else {
                Logger2.info("YSDK.UserModule", "bad platform id");
            }
        }
    }

    /**
     * Sends ret 1, flag 5002 through notifyGameLogin, so the game gets this refusal through the
     * same looper path as a real login failure.
     */
    public final void notifyWxLoginUnsupported() {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 5002;
        ret.msg = "wx login is not support in sandbox";
        this.notifyGameLogin(ret);
    }

    /**
     * Same path as notifyWxLoginUnsupported, with flag 5001.
     */
    public final void notifySandboxLoginMissing() {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 5001;
        ret.msg = "sandbox login info not found";
        this.notifyGameLogin(ret);
    }

    /**
     * Prefers a valid cloud launch record, then the WX launch record when the last wakeup came
     * from WX. Every other case, a QQ wakeup included, is reported as ret 1, flag 3100 with no
     * message.
     */
    public final void resumeLoginWithRecord() {
        if (FreeLoginManager.getInstance().isCloudLaunchInfoValid()) {
            FreeLoginManager.getInstance().loginWithLaunchRecord();
        } else if (specialPlatform == ePlatform.WX) {
            Logger2.info("YSDK_LOGIN_CORE", "wx login with record");
            WxLoginManager.getInstance().loginWithLaunchRecord();
        } else {
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 3100;
            this.notifyGameLogin(ret);
        }
    }

    /**
     * Valid cloud launch info is checked first and wins over loginPlatform. For a Guest platform
     * this method only logs and sends no result; for None it reports ret 1, flag 3100.
     */
    public final void loginWithLocalRecord(boolean isAutoLogin) {
        Logger2.warn("YSDK_DOCTOR", "loginWithLocalRecord is auto：" + isAutoLogin);
        boolean isCloudLaunchInfoValid = FreeLoginManager.getInstance().isCloudLaunchInfoValid();

        Logger2.info("YSDK.UserModule", "loginWithLocalRecord " + loginPlatform.pfStr() + " , cloudLaunchInfoValid= " + isCloudLaunchInfoValid);

        if (isCloudLaunchInfoValid) {
            Logger2.info("YSDK.UserModule", "loginWithLocalRecord isCloudLaunchInfoValid true");
            // The cloud login info is set up before FreeLoginManager's local-record login runs.
            FreeLoginManager.getInstance().setupCGLoginInfo();
            FreeLoginManager.getInstance().loginWithLocalRecord(isAutoLogin);
        } else if (loginPlatform == ePlatform.QQ) {
            QqLoginEntry.getInstance().loginWithLocalRecord(isAutoLogin);
        } else if (loginPlatform == ePlatform.WX) {
            WxLoginManager.getInstance().loginWithLocalRecord(isAutoLogin);
        } else if (loginPlatform == ePlatform.Guest) {
            Logger2.info("YSDK_LOGIN_GUEST", "last login platform guest");
            Logger2.info("YSDK_DOCTOR", "loginWithLocalRecord，current login platform is guest");
        } else {
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 3100;
            ret.msg = "loginWithLocalRecord use bad login platform ";
            this.notifyGameLogin(ret);
        }
    }

    /**
     * isAutoLogin true resumes from the launch record and false uses the stored local record.
     * Either way loginType becomes 103004 and the method returns true, whatever the login later
     * reports.
     */
    @Override
    public boolean loginWithAutoRecord(boolean isAutoLogin) {
        if (isAutoLogin) {
            resumeLoginWithRecord();
        } else {
            loginWithLocalRecord(false);
        }
        loginType = 103004;
        return true;
    }

    /**
     * Logs out of every manager, then builds a ret 1, flag 3100 result with login type 3. That
     * result goes straight to the LoginManager listeners on the calling thread and is not posted
     * to the handler, so notifyLoginAsync does not run for a logout.
     */
    @Override
    public void logout() {
        Logger2.info("YSDK.UserModule", "logout");
        WxLoginManager.getInstance().logout();
        QqLoginEntry.getInstance().logout();
        GuestUserManager.getInstance().logout();
        FreeLoginManager.getInstance().logout();

        UserLoginRet loginRet = new UserLoginRet();
        loginRet.setLoginType(3);
        loginRet.flag = 3100;
        loginRet.ret = 1;
        loginRet.msg = "user logout";
        this.notifyLoginListeners(loginRet);
    }

    /**
     * QQ is queried directly, while WX only has the listener registered with WxLoginManager. Guest
     * goes through GuestUserManager's module when one exists. Any other platform is ignored and
     * the listener gets no reply.
     */
    @Override
    public void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        Logger2.info("YSDK.UserModule", "queryUserInfo");
        if (platform == ePlatform.QQ) {
            QqLoginEntry.getInstance().queryUserInfo(listener);
        } else if (platform == ePlatform.WX) {
            WxLoginManager.getInstance().setUserRelationListener(listener);
        } else if (platform == ePlatform.Guest) {
            FreeLoginSdkApi guestModule = GuestUserManager.getInstance().getModule();
            if (guestModule != null) {
                guestModule.queryUserInfo(listener);
            }
        }
    }

    /**
     * Cloud records win whenever userCloudLoginRecord is true, whatever loginPlatform is;
     * otherwise loginPlatform picks the manager. The returned record's flag is overwritten with
     * that source's mapping, so a QQ record with flag 101002 comes back with flag 3100.
     */
    @Override
    public UserLoginRet getLoginRecord() {
        UserLoginRet record = null;
        if (FreeLoginManager.getInstance().userCloudLoginRecord()) {
            record = FreeLoginManager.getInstance().getLoginRecord();
            int flag = mapCloudLoginFlag(record.flag);
            record.flag = flag;
        } else if (loginPlatform == ePlatform.QQ) {
            record = QqLoginEntry.getInstance().getLoginRecord();
            int flag = mapQqLoginFlag(record.flag);
            record.flag = flag;
        } else if (loginPlatform == ePlatform.WX) {
            record = WxLoginManager.getInstance().getLoginRecord();
            int flag = mapWxLoginFlag(record.flag);
            record.flag = flag;
        } else if (loginPlatform == ePlatform.Guest) {
            record = GuestUserManager.getInstance().getLoginRecord();
            int flag = mapGuestFlag(record.flag);
            record.flag = flag;

        } else {
            Logger2.info("YSDK.UserModule", "login platform is null");
            // Built fresh so this branch returns a failed record instead of null.
            record = new UserLoginRet();
            int flag = 3100;
            record.ret = 1;
            record.flag = flag;
        }
        return record;
    }

    /**
     * Copies the current record into out and returns its platform.
     */
    public int getLoginRecord(UserLoginRet out) {
        UserLoginRet record = getLoginRecord();
        out.copy(record);
        return record.platform;
    }

    /**
     * The loaded "user" module; null before YSDKApi.init.
     */
    public static UserModule getInstance() {
        return (UserModule) ModuleManager.getInstance().getModule("user");
    }

    @Override
    public ePlatform getLoginPlatform() {
        return this.loginPlatform;
    }

    /**
     * Replaces a null field with None before returning, so callers never receive null.
     */
    @Override
    public ePlatform getLocalPlatform() {
        if (this.localPlatform == null) {
            this.localPlatform = ePlatform.None;
        }

        return this.localPlatform;
    }

    /**
     * Offers the intent to QQ first, and to WX only when QQ returns null. If neither takes it, or
     * the intent has no extras, loginType becomes 103004. An accepted wakeup records its platform
     * and passes through to handleWakeupResult.
     */
    @Override
    public void handleIntent(Intent intent) {
        int useLoginType;
        Logger2.info("YSDK_DOCTOR", "handleIntent");
        if (intent != null && intent.getExtras() != null) {
            Logger2.dumpIntent("YSDK_DOCTOR", intent);
            WakeupRet wakeLoginRet = QqLoginEntry.getInstance().handleIntent(intent);
            if (wakeLoginRet == null) {
                Logger2.info("YSDK.UserModule", "qq login handle intent is null");
                wakeLoginRet = WxLoginManager.getInstance().handleIntent(intent);
            }
            if (wakeLoginRet == null) {
                Logger2.warn("YSDK.UserModule", "wx handleIntent ret is null");
                if (localPlatform == null) {
                    localPlatform = ePlatform.None;
                }
                Logger2.info("YSDK_LOGIN_CORE", "qq wx not handle intent");
                loginType = 103004;
            } else {
                Logger2.info("YSDK.UserModule", wakeLoginRet.toString());
                specialPlatform = ePlatform.getEnum(wakeLoginRet.platform);
                if (localPlatform == null || localPlatform == ePlatform.None) {
                    localPlatform = specialPlatform;
                }

                // Flags 103004 and 103002 are kept as given; any other flag, 0 for example, is
                // replaced by the code resolveLoginType derives from the stored and launch
                // records.
                if (103004 == wakeLoginRet.flag ||
                        103002 == wakeLoginRet.flag) {
                    useLoginType = wakeLoginRet.flag;
                } else {
                    useLoginType = resolveLoginType();
                    wakeLoginRet.flag = useLoginType;
                }

                // handleWakeupResult rewrites wakeLoginRet.flag to a 33xx code, so loginType is
                // taken from useLoginType to keep the 1030xx value that onResume checks.
                this.handleWakeupResult(wakeLoginRet);
                this.loginType = useLoginType;
                Logger2.info("YSDK_LOGIN_CORE", "login from special platform " + specialPlatform.name() + " , loginType " + loginType);
                Logger2.info("YSDK.UserModule", "mWakeUpLoginType:" + loginType);
            }
        } else {
            Logger2.info("YSDK.UserModule", "not start from special platform, local login");
            Logger2.info("YSDK_LOGIN_CORE", "local login");
            if (localPlatform == null) {
                localPlatform = ePlatform.None;
            }

            loginType = 103004;
        }
    }

    /**
     * Returns 103001 when both loginPlatform and specialPlatform are None; otherwise it compares
     * loginPlatform's stored and launch records by open_id. A Guest or None loginPlatform leaves
     * both records null, which also yields 103001.
     */
    public final int resolveLoginType() {
        if (ePlatform.None == this.loginPlatform && ePlatform.None == this.specialPlatform) {
            return 103001;
        }

        UserLoginRet localLoginRet = null;
        UserLoginRet launchLoginRet = null;
        if (ePlatform.QQ == this.loginPlatform) {
            localLoginRet = QqLoginEntry.getInstance().getLoginRecord();
            launchLoginRet = QqLoginEntry.getInstance().getLaunchRecord();
        } else if (ePlatform.WX == this.loginPlatform) {
            localLoginRet = WxLoginManager.getInstance().getLoginRecord();
            launchLoginRet = WxLoginManager.getInstance().getLaunchRecord();
        }

        // A record counts only if it exists and AccountUtils.isBlank rejects its open_id; sameUser
        // needs both to count and their ids to match exactly.
        boolean localValid = (null != localLoginRet && !AccountUtils.isBlank(localLoginRet.open_id));
        boolean launchValid = (null != launchLoginRet && !AccountUtils.isBlank(launchLoginRet.open_id));
        boolean sameUser = (localValid && launchValid &&
                localLoginRet.open_id.equals(launchLoginRet.open_id));

        Logger2.info("YSDK.UserModule",
                "localVaild:" + localValid
                        + ";launchVaild:" + launchValid
                        + ";sameUser:" + sameUser);

        return computeLoginType(localValid, launchValid, sameUser);
    }

    /**
     * Local and launch info with different users give 103003, and with the same user give 103002;
     * local only gives 103004, launch only gives 103002, neither gives 103001. Example: local id
     * "a" with launch id "b" gives 103003.
     */
    public final int computeLoginType(boolean localInfoValid, boolean launchInfoValid, boolean sameUser) {
        if (localInfoValid) {
            if (launchInfoValid) {
                if (!sameUser) {
                    return 103003;
                }

                return 103002;
            }

            return 103004;
        }

        if (launchInfoValid) {
            return 103002;
        }

        return 103001;
    }

    /**
     * Only loginType 103002 resumes from the launch record.
     */
    @Override
    public void onResume(Activity activity) {
        Logger2.info("YSDK_DOCTOR", "onResume:" + this.loginType);
        Logger2.info("YSDK_LOGIN_CORE", "onResume login type " + this.loginType);
        if (this.loginType == 103002) {
            this.resumeLoginWithRecord();
        }

        // Resetting here means a later resume without a new intent does not resume from the launch
        // record a second time.
        this.loginType = 103004;
    }

    @Override
    public void onPause(Activity activity) {
    }

    /**
     * Passes the result to QQ and then to FreeLoginManager unconditionally; both return values are
     * only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isTestEnv()) {
            Logger2.dumpIntent("YSDK_DOCTOR", data);
        }

        boolean failed = QqLoginEntry.getInstance().handleActivityResult(requestCode, resultCode, data);
        Logger2.info("YSDK_DOCTOR", "QQLogin onActivityResult:" + failed);
        failed = FreeLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        Logger2.info("YSDK_DOCTOR", "QQLogin onActivityResult:" + failed);
    }

    /**
     * Calls the listeners of the login package's LoginManager synchronously on the caller's
     * thread, in iteration order; a null or empty list does nothing.
     */
    public final void notifyLoginListeners(UserLoginRet ret) {
        if (com.bravavik.android.login.LoginManager.getListeners() != null && com.bravavik.android.login.LoginManager.getListeners().size() > 0) {
            Iterator iterator = com.bravavik.android.login.LoginManager.getListeners().iterator();

            while (iterator.hasNext()) {
                LoginListener listener = (LoginListener) iterator.next();
                if (com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isDebuggable()) {
                    Logger2.info("YSDK.UserModule", listener.getClass().toString());
                }

                listener.OnLoginNotify(ret);
            }

        }
    }

    /**
     * Runs on the looper from message 1. The game listener is used when set, else the native
     * bridge; an UnsatisfiedLinkError there is logged and the result is dropped instead of
     * crashing.
     */
    @Override
    public void notifyLoginAsync(UserLoginRet ret) {
        Logger2.info("YSDK.UserModule", "notifyLoginAsync start " + ret.toString());
        Logger2.info("YSDK_DOCTOR", "OK-notifyGameLoginAsync");
        com.tencent.ysdk.shell.framework.tips.TipsLogger.logLoginNotifyTips();
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
            Logger2.info("YSDK.UserModule", "mUserListener.OnLoginNotify");
        } else {
            try {
                UserNativeListener.OnLoginNotify(ret);
                Logger2.info("YSDK.UserModule", "UserNativeListener.OnLoginNotify");
            } catch (UnsatisfiedLinkError e) {
                Logger2.warn("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }
        Logger2.info("YSDK.UserModule", "notifyLoginAsync finished");
    }

    /**
     * Reads from getLoginRecord, so it follows the same source choice, cloud first.
     */
    @Override
    public String getRegChannel() {
        return this.getLoginRecord().getRegChannel();
    }

    /**
     * Same as loginWithLocalRecord(false).
     */
    @Override
    public void manualLoginWithLocalRecord() {
        this.loginWithLocalRecord(false);
    }

    public final boolean isRetryLoginFlag(int flag) {
        if (102003 == flag || 3100 == flag) {
            return true;
        }
        return false;
    }

    public final boolean isSpecialLoginFlag(int flag) {
        if (2000 == flag
                || 2001 == flag
                || 2002 == flag
                || 2003 == flag
                || 3101 == flag
                || 3103 == flag) {
            return true;
        }
        return false;
    }

    public final boolean isLoginSuccessFlag(int flag) {
        if (0 == flag
                || 102001 == flag
                || 102002 == flag) {
            return true;
        }
        return false;
    }

    /**
     * Tests the three sets in order: success codes become 0, the special set passes through
     * unchanged, retry codes become 3100, and anything else becomes 2004. Example: 102001 gives 0,
     * 2002 stays 2002, 102003 gives 3100, 7 gives 2004.
     */
    public int mapWxLoginFlag(int flag) {
        if (isLoginSuccessFlag(flag)) {
            int retFlag = 0;
            return retFlag;
        } else if (isSpecialLoginFlag(flag)) {
            return flag;
        } else if (isRetryLoginFlag(flag)) {
            int retFlag = 3100;
            return retFlag;
        } else {
            int retFlag = 2004;
            return retFlag;
        }
    }

    /**
     * 3100, 101001 and 101002 collapse to 3100; 0, 1001, 1004, 1005, 3101 and 3103 pass through;
     * any other value, 7 for example, becomes 1002.
     */
    public final int mapQqLoginFlag(int flag) {
        int mappedFlag = flag;
        switch (flag) {
            case 3100:
            case 101001:
            case 101002:
                mappedFlag = 3100;
                break;
            case 0:
            case 1001:
            case 1004:
            case 1005:
            case 3101:
            case 3103:
                mappedFlag = flag;
                break;
            default:
                mappedFlag = 1002;
                break;
        }
        return mappedFlag;
    }

    /**
     * 103002 and 103004 give 3302, 103003 gives 3303, and anything else, 103001 included, gives
     * 3301.
     */
    public final int mapWakeupFlag(int flag) {
        Logger2.debug("mapWakeupRetFlag:" + flag);
        int mappedFlag = 3301;

        switch (flag) {
            case 103002:
            case 103004:
                mappedFlag = 3302;
                break;
            case 103003:
                mappedFlag = 3303;
                break;
            default:
                mappedFlag = 3301;
                break;
        }

        Logger2.debug("mapWakeupRetFlag:" + mappedFlag);
        return mappedFlag;
    }

    /**
     * Only 0 and 3201 survive; every other flag becomes -1.
     */
    public final int mapRelationRetFlag(int flag) {
        int mappedFlag = -1;

        Logger2.debug("mapRelationRetFlag:" + flag);

        if (flag == 0) {
            mappedFlag = 0;
        } else if (flag == 3201) {
            mappedFlag = 3201;
        }

        Logger2.debug("mapRelationRetFlag:" + mappedFlag);

        return mappedFlag;
    }

    /**
     * Keeps 0, 3100, 3101 and 3103; any other flag becomes 3000.
     */
    public final int mapGuestFlag(int flag) {
        int mappedFlag = 3000;

        switch (flag) {
            case 0:
                mappedFlag = 0;
                break;
            case 3100:
                mappedFlag = 3100;
                break;
            case 3103:
                mappedFlag = 3103;
                break;
            case 3101:
                mappedFlag = 3101;
                break;
            default:
                mappedFlag = 3000;
                break;
        }

        return mappedFlag;
    }

    /**
     * Keeps 0 and 3100; any other flag becomes 3104.
     */
    public final int mapCloudLoginFlag(int flag) {
        int result = flag;
        switch (flag) {
            case 0:
                result = 0;
                break;
            case 3100:
                result = 3100;
                break;
            default:
                result = 3104;
                break;
        }
        return result;
    }

    /**
     * Listener for FreeLoginManager. It maps flags with the cloud table and cancels the
     * "YSDKAutoLogin" task on every result. Unlike the QQ and WX listeners, it never schedules
     * that task and never calls handleLoginRet.
     */
    public class DefaultLoginListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            ret.flag = mapCloudLoginFlag(ret.flag);
            Logger2.info("YSDK_LOGIN", "UserModule#OnLoginNotify>>>flag:" + ret.flag);
            com.tencent.ysdk.shell.framework.m.TaskScheduler.getInstance().cancel("YSDKAutoLogin");
            notifyGameLogin(ret);
            LoginResultHandler.getInstance().handleLoginResult(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationRetFlag(ret.flag);
            handleRelationRet(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            // Wakeup flags are not mapped here; handleWakeupResult applies mapWakeupFlag.
            handleWakeupResult(ret);
        }
    }

    /**
     * After mapping, flag 0 sets QQ as the login platform and schedules AutoLoginTask, and any
     * other flag cancels the pending "YSDKAutoLogin" task. The result then goes to the game, to
     * LoginResultHandler and to LoginManager, in that order.
     */
    public class QqLoginListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            ret.flag = mapQqLoginFlag(ret.flag);
            if ((0 != ret.flag)) {
                com.tencent.ysdk.shell.framework.m.TaskScheduler.getInstance().cancel("YSDKAutoLogin");
            } else {
                loginPlatform = ePlatform.QQ;
                com.tencent.ysdk.shell.framework.m.TaskScheduler.getInstance().schedule(new AutoLoginTask());
            }
            
            // notifyGameLogin then sets loginPlatform from ret.platform, so the QQ set above lasts
            // only if the record's platform agrees.
            notifyGameLogin(ret);
            LoginResultHandler.getInstance().handleLoginResult(ret);
            LoginManager.getInstance().handleLoginRet(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationRetFlag(ret.flag);
            handleRelationRet(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeupResult(ret);
        }
    }

    /**
     * Same flow as QqLoginListener but with mapWxLoginFlag, so WX's 102001 and 102002 also count
     * as 0 and schedule the auto-login task.
     */
    public class WxLoginListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            ret.flag = mapWxLoginFlag(ret.flag);
            if ((0 != ret.flag)) {
                com.tencent.ysdk.shell.framework.m.TaskScheduler.getInstance().cancel("YSDKAutoLogin");
            } else {
                loginPlatform = ePlatform.WX;
                com.tencent.ysdk.shell.framework.m.TaskScheduler.getInstance().schedule(new AutoLoginTask());
            }
            notifyGameLogin(ret);
            LoginResultHandler.getInstance().handleLoginResult(ret);
            LoginManager.getInstance().handleLoginRet(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationRetFlag(ret.flag);
            handleRelationRet(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeupResult(ret);
        }
    }

    public class GuestLoginListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            ret.flag = mapGuestFlag(ret.flag);
            // Guest becomes the login platform only on flag 0, but the auto-login task is
            // cancelled on every guest result, and only notifyGameLogin is told.
            if ((0 == ret.flag)) {
                loginPlatform = ePlatform.Guest;
            }
            com.tencent.ysdk.shell.framework.m.TaskScheduler.getInstance().cancel("YSDKAutoLogin");
            notifyGameLogin(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationRetFlag(ret.flag);
            handleRelationRet(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeupResult(ret);
        }
    }


    /**
     * Maps the flag in the same object before posting message 2, so the game sees 33xx codes; a
     * null info skips the mapping and is still posted.
     */
    public final void handleWakeupResult(WakeupRet info) {
        if (info != null) {
            int flag = this.mapWakeupFlag(info.flag);
            info.flag = flag;
        }

        Message message = new Message();
        message.what = 2;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    /**
     * Posts message 3 before caching, and reads ret.ret directly, so ret must not be null.
     */
    public final void handleRelationRet(UserRelationRet ret) {
        Message message = new Message();
        message.what = 3;
        message.obj = ret;
        this.handler.sendMessage(message);
        // cache the first person's profile of a successful relation query
        if (ret.ret == 0 && 1 == ret.info_type) {
            try {
                PersonInfo topInfo = ret.persons.firstElement();
                com.tencent.ysdk.shell.framework.UserProfileCache.getInstance().set(
                        topInfo.openId, topInfo.nickName,
                        topInfo.pictureMiddle);
            } catch (Exception e) {
                // Any exception in the caching step, such as firstElement on an empty persons
                // list, is printed and swallowed; the message already posted is unaffected.
                e.printStackTrace();
            }
        }

    }

    /**
     * A null result is replaced by ret 1, flag -1 so something is still delivered, while a
     * non-null one sets loginPlatform from its platform field. The game hears about it later on
     * the looper, but LoginManager listeners are called right away on this thread and may run
     * first.
     */
    public final void notifyGameLogin(UserLoginRet ret) {
        if (ret == null) {
            ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = -1;
            ret.msg = "notify game login ret is null";
        } else {
            loginPlatform = ePlatform.getEnum(ret.platform);
        }
        Logger2.info("YSDK_LOGIN", "UserModule#OnLoginNotify>>>ret:" + ret.ret);
        Message message = new Message();
        message.what = 1;
        message.obj = ret;
        this.handler.sendMessage(message);
        notifyLoginListeners(ret);
    }

    /**
     * Runs on the looper from message 3, with the same listener-then-native fallback as
     * notifyLoginAsync.
     */
    public final void notifyGameRelation(UserRelationRet retRelation) {
        Logger2.info("YSDK_DOCTOR", "OK-notifyGameRelationAsync");
        Logger2.info("YSDK.UserModule", "notifyRelationAsync start " + retRelation.flag);
        com.tencent.ysdk.shell.framework.tips.TipsLogger.logRelationNotifyTips();
        if (userListener != null) {
            userListener.OnRelationNotify(retRelation);
            Logger2.info("YSDK.UserModule", "mUserListener.OnRelationNotify");
        } else {
            try {
                UserNativeListener.OnRelationNotify(retRelation);
                Logger2.info("YSDK.UserModule", "UserNativeListener.OnRelationNotify");
            } catch (UnsatisfiedLinkError e) {
                Logger2.warn("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }
        Logger2.info("YSDK.UserModule", "notifyRelationAsync finished");
    }

    /**
     * Runs on the looper from message 2, with the same fallback order; info is used before the
     * null checks on the listeners.
     */
    public final void notifyGameWakeup(WakeupRet info) {
        Logger2.info("YSDK.UserModule", "notifyWakeupAsync start " + info.toString());
        com.tencent.ysdk.shell.framework.tips.TipsLogger.logWakeupNotifyTips();
        Logger2.info("YSDK_DOCTOR", "OK-notifyWakeupAsync");
        if (userListener != null) {
            userListener.OnWakeupNotify(info);
            Logger2.info("YSDK.UserModule", "mUserListener.OnWakeupNotify");
        } else {
            try {
                UserNativeListener.OnWakeupNotify(info);
                Logger2.info("YSDK.UserModule", "mUserListener.OnWakeupNotify");
            } catch (UnsatisfiedLinkError e) {
                Logger2.warn("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }
        Logger2.info("YSDK.UserModule", "notifyWakeupAsync finished");
    }


    /**
     * Moves each posted result onto the shell looper; message codes other than 1, 2 and 3 fall
     * through the switch and are ignored.
     */
    public class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        // 1: login result, 2: wakeup, 3: relation result
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UserLoginRet loginRet = (UserLoginRet) msg.obj;
                    notifyLoginAsync(loginRet);
                    break;

                case 3:
                    UserRelationRet relationRet = (UserRelationRet) msg.obj;
                    notifyGameRelation(relationRet);
                    break;

                case 2:
                    WakeupRet wakeupRet = (WakeupRet) msg.obj;
                    notifyGameWakeup(wakeupRet);
                    break;
            }
        }
    }
}
