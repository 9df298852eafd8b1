/*
 * Bridges callers of the free-login and cloud-game user API to two backends fetched by the module
 * name "user_free_login": a FreeLoginSdkApi that runs logins and a CgUserInterface that answers
 * cloud queries. Each is looked up lazily and cached once found with the right type. When a
 * backend is absent, calls log an error or return "", false or a placeholder. setLoginInfo parses
 * the launch string into cgInfo, the pay token and the cloud module's copy, and the validity
 * checks read that state later. Login results come back through this object's UserListener
 * methods, which record and stamp them before forwarding them to the listener from
 * setUserListener.
 */
package com.bravavik.android.freelogin;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bravavik.android.cglogin.CgGameInfoParser;
import com.bravavik.android.cglogin.CgInfo;
import com.bravavik.android.cglogin.LogUtil;
import com.bravavik.android.cglogin.LoginStateChecks;
import com.bravavik.android.cglogin.YybInfoReporter;
import com.bravavik.android.common.ErrorMessages;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;
import com.bravavik.android.user.CgUserInterface;
import com.bravavik.android.user.FreeLoginSdkApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

@YSDKSupportVersion("1.3.3")
public class FreeLoginManager implements UserListener, IFreeLoginUserApi {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile FreeLoginManager sFreeLoginManager;

    /**
     * Starts as the empty info so reads before setLoginInfo see an object rather than null;
     * setLoginInfo replaces it with the parsed launch data.
     */
    public CgInfo cgInfo = CgInfo.getEmptyInfo();
    public CgUserInterface cgUserInterface;

    /**
     * Raw launch string last passed to setLoginInfo; isLoginInfoValid treats null or empty as
     * invalid.
     */
    public String mLoginInfo;
    public FreeLoginSdkApi freeLoginApi;
    public UserListener userListener;

    /** Platform requested by the last login call; stamped onto login results. */
    public ePlatform loginPlatform;
    /**
     * Pay token taken from the parsed cgInfo in setLoginInfo; FreeLoginRet copies it into QQ
     * results, so it is null until setLoginInfo has run.
     */
    public String mCgAccessToken;

    public int userFlag;

    /**
     * Last result received through OnLoginNotify, already stamped with loginPlatform;
     * loginBeforeCheck copies it out.
     */
    public UserLoginRet lastLoginRet;
    public String mCloudLoginId;

    /**
     * Defaults to QQ; getLoginPlatformFormInfo returns it as is.
     */
    public ePlatform platformFromInfo = ePlatform.QQ;

    /**
     * Returns the cached cloud module, or else asks the ModuleManager for "user_free_login" and
     * caches it only if it implements CgUserInterface. A missing or mistyped module leaves the
     * field null, so the lookup repeats on every later call.
     */
    public final CgUserInterface getCgUserInterface() {
        CgUserInterface cgUserInterface = this.cgUserInterface;
        if (cgUserInterface != null) {
            return cgUserInterface;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            ModuleBase module = moduleManager.getModule("user_free_login");
            if (module instanceof CgUserInterface) {
                this.cgUserInterface = (CgUserInterface) module;
            }
        }
        return this.cgUserInterface;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static FreeLoginManager getInstance() {
        if (sFreeLoginManager == null) {
            synchronized (FreeLoginManager.class) {
                if (sFreeLoginManager == null) {
                    sFreeLoginManager = new FreeLoginManager();
                }
            }
        }
        return sFreeLoginManager;
    }

    public void logout() {
        // Like the other forwarding methods, this only logs when the module is absent, so the SDK
        // is never reached and no login callback follows from this call.
        FreeLoginSdkApi freeLoginSdkApi = getFreeLoginApi();
        if (freeLoginSdkApi != null) {
            freeLoginSdkApi.logout();
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ErrorMessages.moduleUnavailable("logout"));
        }
    }

    @Override // com.tencent.ysdk.module.user.UserListener
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        // Stored before the null check, so a null result also clears lastLoginRet.
        this.lastLoginRet = userLoginRet;
        // The platform recorded by login or loginWithMemory overwrites whatever the SDK put in the
        // result; when no platform has been recorded, the SDK's value stays.
        if (userLoginRet != null && this.loginPlatform != null) {
            userLoginRet.platform = this.loginPlatform.val();
        }
        Logger2.info("YSDK_LOGIN", "OnLoginNotify>>>");
        // Read into a local once so a concurrent setUserListener cannot swap the listener between
        // the null check and the call.
        UserListener userListener = this.userListener;
        if (userListener != null) {
            userListener.OnLoginNotify(userLoginRet);
        }
    }

    @Override // com.tencent.ysdk.module.user.UserListener
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        // Relation and wakeup events are forwarded unchanged; nothing is recorded for them.
        UserListener userListener = this.userListener;
        if (userListener != null) {
            userListener.OnRelationNotify(userRelationRet);
        }
    }

    @Override // com.tencent.ysdk.module.user.UserListener
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        UserListener userListener = this.userListener;
        if (userListener != null) {
            userListener.OnWakeupNotify(wakeupRet);
        }
    }

    public boolean cgInnerLogin(ePlatform eplatform) {
        // eplatform must be non-null, since its pfStr is logged before anything else. Unlike
        // login, this goes straight to the cloud module, and false means either the module is
        // missing or loginWith refused.
        Logger2.info("YSDK_CG_LOGIN", "cgInnerLogin " + eplatform.pfStr());
        CgUserInterface cgUser = getCgUserInterface();
        if (cgUser == null) {
            Logger2.error("YSDK", "cgInnerLogin is null");
            return false;
        }
        return cgUser.loginWith(eplatform);
    }

    public String getCgAccessToken() {
        return this.mCgAccessToken;
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public String getCloudBizId() {
        // The three cloud id getters return "" rather than null when the cloud module is missing.
        CgUserInterface cgUser = getCgUserInterface();
        if (cgUser == null) {
            return "";
        }
        return cgUser.getCloudBizId();
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public String getCloudChannelId() {
        CgUserInterface cgUser = getCgUserInterface();
        if (cgUser == null) {
            return "";
        }
        return cgUser.getCloudChannelId();
    }

    public String getCloudLoginId() {
        return this.mCloudLoginId;
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public String getCloudPlatformId() {
        CgUserInterface cgUser = getCgUserInterface();
        if (cgUser == null) {
            return "";
        }
        return cgUser.getCloudPlatformId();
    }

    @NonNull
    public CgInfo getCgInfo() {
        CgInfo cgInfo = this.cgInfo;
        // A null field falls back to a fresh empty info, so callers never receive null from here.
        return cgInfo == null ? CgInfo.getEmptyInfo() : cgInfo;
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public String getLoginInfo() {
        return this.mLoginInfo;
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public ePlatform getLoginPlatformFormInfo() {
        return this.platformFromInfo;
    }

    public int getUserFlag() {
        return this.userFlag;
    }

    public void login(ePlatform eplatform) {
        // Recorded before starting so OnLoginNotify can stamp it on the result; the SDK login
        // itself receives no platform.
        this.loginPlatform = eplatform;
        FreeLoginSdkApi freeLoginSdkApi = getFreeLoginApi();
        if (freeLoginSdkApi != null) {
            freeLoginSdkApi.login();
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ErrorMessages.moduleUnavailable("login"));
        }
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public int loginBeforeCheck(ePlatform eplatform, UserLoginRet userLoginRet) {
        // Starts a background login, then copies lastLoginRet into the caller's object. The copy
        // reflects this login only if OnLoginNotify ran before loginInBackground returned;
        // otherwise it holds the previous result.
        loginWithMemory(eplatform);
        if (userLoginRet != null) {
            userLoginRet.copy(this.lastLoginRet);
        }
        Logger2.info("YSDK_LOGIN", "loginBeforeCheck return");
        // Returns the copied platform, or 0 when userLoginRet is null.
        return userLoginRet != null ? userLoginRet.platform : 0;
    }

    /**
     * Same lazy lookup as getCgUserInterface over the same module name, but cached only when the
     * module implements FreeLoginSdkApi.
     */
    public final FreeLoginSdkApi getFreeLoginApi() {
        FreeLoginSdkApi freeLoginSdkApi = this.freeLoginApi;
        if (freeLoginSdkApi != null) {
            return freeLoginSdkApi;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            ModuleBase module = moduleManager.getModule("user_free_login");
            if (module instanceof FreeLoginSdkApi) {
                this.freeLoginApi = (FreeLoginSdkApi) module;
            }
        }
        return this.freeLoginApi;
    }

    public UserLoginRet getLoginRecord() {
        FreeLoginSdkApi freeLoginSdkApi = getFreeLoginApi();
        UserLoginRet userLoginRet;
        if (freeLoginSdkApi != null) {
            userLoginRet = freeLoginSdkApi.getLoginRecord();
        } else {
            Logger2.info("YSDK_LOGIN", "getLoginRecord>>>null");
            userLoginRet = new UserLoginRet();
            userLoginRet.ret = 1;
            userLoginRet.flag = 1005;
        }
        return userLoginRet;
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public boolean isCloudEnv() {
        CgUserInterface cgUser = getCgUserInterface();
        if (cgUser == null) {
            return false;
        }
        boolean isCloudEnv = cgUser.isCloudEnv();
        Logger2.info("YSDK_CG_LOGIN", "isCloudEnv= " + isCloudEnv);
        return isCloudEnv;
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public boolean isCloudLaunchInfoValid() {
        // Requires a valid cgInfo whose login mode is final; userCloudLoginRecord accepts ready or
        // closed modes instead.
        return CgInfo.checkValid(this.cgInfo) && LoginStateChecks.isStateFinal(this.cgInfo.getLoginMode());
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public boolean isDebug() {
        return ShellEnvironment.getInstance().isDebuggable();
    }

    public boolean isLoginInfoValid(int i, boolean z) {
        int i2;
        String str;
        // Valid means mLoginInfo is non-empty and the platform is not Guest. For example,
        // mLoginInfo "x" with platform Guest.val() gives false. The platform is only compared and
        // is not checked against mLoginInfo's contents.
        boolean z2 = (TextUtils.isEmpty(this.mLoginInfo) || i == ePlatform.Guest.val()) ? false : true;
        Logger2.debug("YSDK", "isLoginInfoVaild>>>isValid:" + z2 + ", mLoginInfo:" + this.mLoginInfo + ", platform:" + i);
        // With reporting on, a FreeLoginRet with flag 103103 for valid or 103102 for invalid is
        // sent, stamped with the current time in whole seconds (milliseconds divided by 1000).
        if (z) {
            FreeLoginRet freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = -1;
            if (z2) {
                i2 = 103103;
            } else {
                i2 = 103102;
            }
            freeLoginRet.flag = i2;
            if (z2) {
                str = "login info is valid";
            } else {
                str = "login info is inValid, platform" + i + ", loginInfo:" + this.mLoginInfo;
            }
            freeLoginRet.msg = str;
            FreeLoginUserModule.reportFreeLoginEvent(freeLoginRet, System.currentTimeMillis() / 1000L);
        }
        return z2;
    }

    public void loginWithLaunchRecord() {
        FreeLoginSdkApi freeLoginSdkApi = getFreeLoginApi();
        if (freeLoginSdkApi != null) {
            freeLoginSdkApi.loginWithLaunchRecord();
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ErrorMessages.moduleUnavailable("loginWithLaunchRecord"));
        }
    }

    public void loginWithLocalRecord(boolean z) {
        FreeLoginSdkApi freeLoginSdkApi = getFreeLoginApi();
        if (freeLoginSdkApi != null) {
            freeLoginSdkApi.loginWithLocalRecord(z);
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ErrorMessages.moduleUnavailable("loginWithLocalRecord"));
        }
    }

    public void loginWithMemory(ePlatform eplatform) {
        // Same as login but starts the SDK's background login; loginBeforeCheck relies on this
        // setting loginPlatform first.
        this.loginPlatform = eplatform;
        FreeLoginSdkApi freeLoginSdkApi = getFreeLoginApi();
        if (freeLoginSdkApi != null) {
            freeLoginSdkApi.loginInBackground();
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ErrorMessages.moduleUnavailable("loginWithMemory"));
        }
    }

    public boolean onActivityResult(int i, int i2, Intent intent) {
        FreeLoginSdkApi freeLoginSdkApi = getFreeLoginApi();
        if (freeLoginSdkApi != null) {
            return freeLoginSdkApi.onActivityResult(i, i2, intent);
        }
        // Returns false without the module, so the activity result counts as unhandled.
        Logger2.error("YSDK_LOGIN_FREE", ErrorMessages.moduleUnavailable("onActivityResult"));
        return false;
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public void sendGameEvent(String str) {
        CgUserInterface cgUser = getCgUserInterface();
        if (cgUser == null) {
            Logger2.error("YSDK", "sendGameEvent but cgUserInterface is null");
            return;
        }
        cgUser.sendGameEvent(str);
    }

    public boolean checkLoginInfoValid(int i) {
        // Same check without reporting an event.
        return isLoginInfoValid(i, false);
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public void setLoginInfo(String str) {
        Logger2.info("YSDK_LOGIN", "setLoginInfo>>>" + str);
        this.mLoginInfo = str;
        // cgInfo must be parsed first, because the pay token, the report and the module update
        // below all read it.
        this.cgInfo = new CgGameInfoParser().parse(str);
        this.mCgAccessToken = this.cgInfo.getPayToken();
        YybInfoReporter.reportYybInfo("FreeLoginInfoActivity", this.cgInfo.getYybIdentityInfo());
        Logger2.info("YSDK_CG_LOGIN", "cgInfo= " + this.cgInfo.toString());
        CgUserInterface cgUser = getCgUserInterface();
        // The cloud module receives the new cgInfo only if it is present now; setupCGLoginInfo can
        // push it again later.
        if (cgUser != null) {
            cgUser.setCgInfo(this.cgInfo);
        }
        Logger2.info("YSDK_CG_LOGIN", "fill cgInfo");
    }

    public void setUserListener(UserListener userListener) {
        // The caller's listener is stored, but this manager is what gets registered with the SDK,
        // so every login callback passes through OnLoginNotify's recording and stamping first.
        // Without the module, the listener is stored but this manager is not registered.
        this.userListener = userListener;
        FreeLoginSdkApi freeLoginSdkApi = getFreeLoginApi();
        if (freeLoginSdkApi != null) {
            freeLoginSdkApi.setUserListener(this);
        } else {
            Logger2.error("YSDK_LOGIN_FREE", ErrorMessages.moduleUnavailable("setUserListener"));
        }
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public void setupCGLoginInfo() {
        // Without the module, this only logs an error.
        CgUserInterface cgUser = getCgUserInterface();
        if (cgUser == null) {
            Logger2.error("YSDK", "setupCGLoginInfo but cgUserInterface is null");
            return;
        }
        // Re-sends the current cgInfo, which is still the initial empty info if setLoginInfo has
        // not run.
        cgUser.setCgInfo(this.cgInfo);
    }

    @Override // com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi
    public boolean userCloudLoginRecord() {
        boolean z;
        // Accepts a valid cgInfo whose login mode is ready or closed; isCloudLaunchInfoValid
        // checks for a final mode instead.
        if (CgInfo.checkValid(this.cgInfo) && (LoginStateChecks.isStateReady(this.cgInfo.getLoginMode()) || LoginStateChecks.isStateClosed(this.cgInfo.getLoginMode()))) {
            z = true;
        } else {
            z = false;
        }
        LogUtil.logInfo("userCloudLoginRecord= " + z);
        return z;
    }
}
