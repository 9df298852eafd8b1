/*
 * Forwards QQ login operations from the rest of the program to the module that ModuleManager
 * registers under "user_qq", provided that module implements FreeLoginSdkApi. Callers reach it
 * through the lazily created singleton from getInstance. Every public operation first calls
 * getDelegate, which looks the module up on first use and caches it once found. With no such
 * module, each operation logs a module-missing message and returns a fallback instead of throwing:
 * null, false, or a newly built record for getLoginRecord.
 */
package com.bravavik.android.qqlogin;

import android.content.Intent;

import com.bravavik.android.common.ErrorMessages;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;
import com.bravavik.android.user.FreeLoginSdkApi;
import com.tencent.tauth.Tencent;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

@YSDKSupportVersion("1.0.0")
public class QqLoginEntry {
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    public static volatile QqLoginEntry instance;

    /**
     * Cached module; it stays null until a lookup succeeds, so while the module is absent every
     * call repeats the lookup.
     */
    public FreeLoginSdkApi delegate;

    public static QqLoginEntry getInstance() {
        if (instance == null) {
            synchronized (QqLoginEntry.class) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from creating two instances.
                if (instance == null) {
                    instance = new QqLoginEntry();
                }
            }
        }
        return instance;
    }

    public WakeupRet handleIntent(Intent intent) {
        FreeLoginSdkApi delegate = getDelegate();
        if (delegate != null) {
            return delegate.handleIntent(intent);
        }
        Logger2.w(" YSDK_LOGIN_QQ", ErrorMessages.moduleMissing("handleIntent"));
        // Callers must handle a null WakeupRet when the module is missing.
        return null;
    }

    public void loginWithCloudRecord(QqLoginRecord qqLoginRecord) {
        FreeLoginSdkApi delegate = getDelegate();
        if (delegate != null) {
            Logger2.i("YSDK_CG_LOGIN","loginWithCloudRecord "+delegate.toString());
            delegate.loginWithCloudRecord(qqLoginRecord);
        } else {
            Logger2.w(" YSDK_LOGIN_QQ", ErrorMessages.moduleMissing("loginWithCloudRecord"));
        }
    }

    public void setUserListener(UserListener userListener) {
        Logger2.i("YSDK.QQApi", "setUserListener");
        FreeLoginSdkApi delegate = getDelegate();
        if (delegate != null) {
            delegate.setUserListener(userListener);
        } else {
            Logger2.w(" YSDK_LOGIN_QQ", ErrorMessages.moduleMissing("setUserListener"));
        }
    }

    public void queryUserInfo(UserRelationListener userRelationListener) {
        FreeLoginSdkApi delegate = getDelegate();
        if (delegate != null) {
            delegate.queryUserInfo(userRelationListener);
        } else {
            Logger2.w(" YSDK_LOGIN_QQ", ErrorMessages.moduleMissing("queryUserInfo"));
        }
    }

    public void loginWithLocalRecord(boolean showSplash) {
        FreeLoginSdkApi delegate = getDelegate();
        if (delegate != null) {
            Logger2.i(" YSDK_LOGIN_QQ", "local login");
            delegate.loginWithLocalRecord(showSplash);
        } else {
            Logger2.w(" YSDK_LOGIN_QQ", ErrorMessages.moduleMissing("loginWithLocalRecord"));
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        FreeLoginSdkApi delegate = getDelegate();
        if (delegate != null) {
            return delegate.onActivityResult(requestCode, resultCode, data);
        }
        // The message names onActivityResult, the delegate method that would have been called;
        // false reports the result as unhandled.
        Logger2.w(" YSDK_LOGIN_QQ", ErrorMessages.moduleMissing("onActivityResult"));
        return false;
    }

    public UserLoginRet getLaunchRecord() {
        FreeLoginSdkApi delegate = getDelegate();
        if (delegate != null) {
            return delegate.getLaunchRecord();
        }
        // Logged at info level, unlike most fallbacks in this class, which warn.
        Logger2.i(" YSDK_LOGIN_QQ", ErrorMessages.moduleMissing("getLaunchRecord"));
        return null;
    }

    public UserLoginRet getLoginRecord() {
        FreeLoginSdkApi freeLoginSdkApi = getDelegate();
        if (freeLoginSdkApi != null) {
            return freeLoginSdkApi.getLoginRecord();
        }
        // With no module this builds a new record with ret 1 and flag 1005 rather than returning
        // null, and nothing is logged on this path.
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 1005;
        return ret;
    }

    /**
     * Returns the cached module if one is set; otherwise it asks ModuleManager for "user_qq" and
     * caches the result only if it implements FreeLoginSdkApi. A module of another type or a null
     * manager leaves the field null, so the next call tries again.
     */
    public final FreeLoginSdkApi getDelegate() {
        if (delegate != null) {
            return delegate;
        }

        ModuleManager manager = ModuleManager.getInstance();
        if (manager != null) {
            ModuleBase module = manager.getModule("user_qq");
            // Runs on every uncached lookup, whether or not a module is found.
            Logger2.i("YSDK.QQApi", "user_qq");
            if (module instanceof FreeLoginSdkApi) {
                delegate = (FreeLoginSdkApi) module;
            }
        }
        return delegate;
    }

    public Tencent getQqApi() {
        Object api = null;
        FreeLoginSdkApi delegate = getDelegate();
        if (delegate != null) {
            api = delegate.getPlatformObject();
        } else {
            Logger2.i(" YSDK_LOGIN_QQ", ErrorMessages.moduleMissing("getQQApi"));
        }
        // Returns null both when the module is missing and when its platform object is not a
        // Tencent; instanceof is also false for a null platform object.
        if (api instanceof Tencent) {
            return (Tencent) api;
        }
        return null;
    }

    public void login() {
        FreeLoginSdkApi delegate = getDelegate();
        if (delegate != null) {
            Logger2.i(" YSDK_LOGIN_QQ", "login");
            delegate.login();
        } else {
            Logger2.w(" YSDK_LOGIN_QQ", ErrorMessages.moduleMissing("login"));
        }

    }

    public void logout() {
        FreeLoginSdkApi delegate = getDelegate();
        if (delegate != null) {
            delegate.logout();
        } else {
            Logger2.w(" YSDK_LOGIN_QQ", ErrorMessages.moduleMissing("logout"));
        }
    }
}
