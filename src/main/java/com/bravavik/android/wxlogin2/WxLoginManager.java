/*
 * Gives a single process-wide entry point for WX login, which forwards each call to the module
 * registered as "user_wx" when that module implements FreeLoginSdkApi. Every public method first
 * resolves the delegate through getDelegate, which looks the module up on first use and caches it
 * once found. If there is no such module, each call logs an error built by ErrorMessages.forMethod
 * and returns nothing, null, or an empty record instead of throwing. Because the delegate is found
 * lazily, calls made before the module is registered only log and have no effect.
 */
package com.bravavik.android.wxlogin2;

import android.content.Intent;

import com.bravavik.android.common.ErrorMessages;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;
import com.bravavik.android.user.FreeLoginSdkApi;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

@YSDKSupportVersion("1.0.0")
public class WxLoginManager {

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile WxLoginManager instance;
    /**
     * The value is cached by getDelegate. While it is null, every call repeats the ModuleManager
     * lookup.
     */
    public FreeLoginSdkApi delegate;

    public static WxLoginManager getInstance() {
        if (null == instance) {
            synchronized (WxLoginManager.class) {
                if (null == instance) {
                    instance = new WxLoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * 将Intent交给微信登录模块处理
     *
     * @param intent 微信返回的信息
     * @return 模块未加载时返回null
     */
    public WakeupRet handleIntent(Intent intent) {
        FreeLoginSdkApi loginWXApi = getDelegate();
        if (loginWXApi != null) {
            // Returns whatever the module produces for the intent. The null below is returned only
            // when no module is available.
            return loginWXApi.handleIntent(intent);
        } else {
            Logger.e("YSDK_LOGIN_WX", ErrorMessages.forMethod("handleIntent"));
        }
        return null;

    }

    /**
     * 使用给定的登录记录登录
     *
     * @param userRet 登录记录
     */
    public void loginWithCloudRecord(WxUserLoginRet userRet) {
        FreeLoginSdkApi delegate = this.getDelegate();
        if (delegate != null) {
            Logger.d("YSDK_LOGIN_WX", "loginWithCloudRecord " + delegate.toString());
            delegate.loginWithCloudRecord(userRet);
        } else {
            Logger.e("YSDK_LOGIN_WX", ErrorMessages.forMethod("loginWithCloudRecord"));
        }
    }

    /**
     * 设置用户通知listener
     *
     * @param listener listener
     */
    public void setUserListener(UserListener listener) {
        FreeLoginSdkApi loginWXApi = getDelegate();
        if (loginWXApi != null) {
            loginWXApi.setUserListener(listener);
        } else {
            Logger.e("YSDK_LOGIN_WX", ErrorMessages.forMethod("setUserListener"));
        }
    }

    /**
     * 设置关系查询通知listener
     *
     * @param listener listener
     */
    public void setUserRelationListener(UserRelationListener listener) {
        FreeLoginSdkApi loginWXApi = getDelegate();
        if (loginWXApi != null) {
            // The listener is handed to the module's queryUserInfo rather than stored on it, so
            // each call starts a query that reports to this listener.
            loginWXApi.queryUserInfo(listener);
        } else {
            Logger.e("YSDK_LOGIN_WX", ErrorMessages.forMethod("queryUserInfo"));
        }
    }

    /**
     * 本地登录缓存登录
     *
     * @param forceRefresh 是否强制刷新
     */
    public void loginWithLocalRecord(boolean forceRefresh) {
        FreeLoginSdkApi loginWXApi = getDelegate();
        if (loginWXApi != null) {
            Logger.d("YSDK_LOGIN_WX", "wx local login");
            loginWXApi.loginWithLocalRecord(forceRefresh);
        } else {
            Logger.e("YSDK_LOGIN_WX", ErrorMessages.forMethod("loginWithLocalRecord"));
        }
    }

    /**
     * 获取欲启动的游戏帐号登录记录
     *
     * @return 欲启动的游戏帐号登录记录
     */
    public UserLoginRet getLaunchRecord() {
        FreeLoginSdkApi loginWXApi = getDelegate();
        if (loginWXApi != null) {
            // Unlike getLoginRecord, this method returns null when the module is absent.
            return loginWXApi.getLaunchRecord();
        } else {
            Logger.e("YSDK_LOGIN_WX", ErrorMessages.forMethod("getLaunchRecord"));
        }
        return null;
    }

    /**
     * 获取当前登录帐号记录
     *
     * @return 当前登录帐号记录
     */
    public UserLoginRet getLoginRecord() {
        FreeLoginSdkApi loginWXApi = getDelegate();
        if (loginWXApi != null) {
            return loginWXApi.getLoginRecord();
        } else {
            Logger.e("YSDK_LOGIN_WX", ErrorMessages.forMethod("getLoginRecord"));
        }
        // When no module is available, a fresh UserLoginRet is returned instead of null, so
        // callers can read it without a null check.
        return new UserLoginRet();
    }

    /**
     * If the lookup finds nothing, or finds a module that does not implement FreeLoginSdkApi, the
     * cache stays null and the lookup is retried on the next call. Once a delegate is cached,
     * ModuleManager is not consulted again.
     */
    public final FreeLoginSdkApi getDelegate() {
        if (delegate != null) {
            return delegate;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            ModuleBase moduleBase = moduleManager.getModule("user_wx");

            if (moduleBase instanceof FreeLoginSdkApi) {
                delegate = (FreeLoginSdkApi) moduleBase;
            }

        }
        return delegate;
    }


    /**
     * 获取微信IWXAPI
     *
     * @return 微信IWXAPI
     */
    public IWXAPI getWxApi() {
        FreeLoginSdkApi loginWXApi = getDelegate();
        Object object = null;
        if (loginWXApi != null) {
            object = loginWXApi.getPlatformObject();
        } else {
            Logger.e("YSDK_LOGIN_WX", ErrorMessages.forMethod("getWXApi"));
        }
        // instanceof is false for null, so this returns null both when there is no module and when
        // the module's platform object is not an IWXAPI.
        if (object instanceof IWXAPI) {
            return (IWXAPI) object;
        } else {
            return null;
        }
    }

    /**
     * 微信登录
     */
    public void login() {
        FreeLoginSdkApi loginWXApi = this.getDelegate();
        if (loginWXApi != null) {
            Logger.d("YSDK_LOGIN_WX", "wx login");
            loginWXApi.login();
        } else {
            Logger.e("YSDK_LOGIN_WX", ErrorMessages.forMethod("login"));
        }
    }

    /**
     * 使用启动登录记录登录
     */
    public void loginWithLaunchRecord() {
        FreeLoginSdkApi loginWXApi = this.getDelegate();
        if (loginWXApi != null) {
            loginWXApi.loginWithLaunchRecord();
        } else {
            Logger.e("YSDK_LOGIN_WX", ErrorMessages.forMethod("loginWithLaunchRecord"));
        }

    }

    /**
     * 微信登出
     */
    public void logout() {
        FreeLoginSdkApi loginWXApi = this.getDelegate();
        if (loginWXApi != null) {
            loginWXApi.logout();
        } else {
            Logger.e("YSDK_LOGIN_WX", ErrorMessages.forMethod("logout"));
        }
    }
}
