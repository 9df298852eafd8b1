/*
 * Mutable holder for one login result. fromSession builds it from a CgInfo's cloud user id, token,
 * platform and login mode, and the remaining fields are set afterwards through setters.
 */
package com.bravavik.android.cglogin;

import com.tencent.ysdk.framework.common.ePlatform;

public class LoginInfo {
    public String userId;
    public String token;
    public ePlatform platform;
    public int loginType;
    public CgInfo session;
    public long timestamp;
    /**
     * Both extra fields start as empty strings rather than null, so their getters return "" until
     * set.
     */
    public String extra = "";
    public String extraInfo = "";

    public String getToken() {
        return token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public CgInfo getSession() {
        return session;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public ePlatform getPlatform() {
        return platform;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Copies values straight from session, which must be non-null because its getters are called
     * at once. Timestamp stays 0 and both extras stay empty until set separately.
     */
    public static LoginInfo fromSession(CgInfo session) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.session = session;
        loginInfo.userId = session.getCloudUserId();
        loginInfo.token = session.getCloudUserToken();
        loginInfo.platform = session.getPlatform();
        loginInfo.loginType = session.getLoginMode();
        return loginInfo;
    }
}
