/*
 * Mutable login record holding public status and identity fields, a token list, and three private
 * fields with accessors. copy and the copy constructor clone another record field by field into a
 * fresh token Vector. The token helpers pick the access or pay token for the record's platform
 * code and fall back to an empty token or an empty string.
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

/**
 * The login record handed to the game and to the SDK's modules. A new record is a failure
 * (ret 1) until a login fills it.
 */
public class UserLoginRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int errorCode = 0;
    public int platform = 0;
    public String open_id = "";
    public String nick_name = "";
    public String pf = "";
    public String pf_key = "";
    public long create_timestamp = 0;
    public long update_timestamp = 0;
    /**
     * A new record starts with an empty token list; copy builds a new Vector rather than sharing
     * the source's.
     */
    public Vector<UserToken> token = new Vector<UserToken>();
    public boolean hasAddictInstructions = false;

    /**
     * These three are reached through accessors; setRegChannel turns null into an empty string,
     * while the other setters store the value as given.
     */
    private int loginType = 0;
    private String regChannel = "";
    private int userType = 0;

    public UserLoginRet() {
    }

    /**
     * Copies src; a null src leaves the defaults.
     */
    public UserLoginRet(UserLoginRet src) {
        copy(src);
    }

    public void copy(UserLoginRet src) {
        // A null source is ignored, so new UserLoginRet(null) keeps every default, including ret
        // 1.
        if (src == null) {
            return;
        }
        ret = src.ret;
        flag = src.flag;
        msg = src.msg;
        errorCode = src.errorCode;
        platform = src.platform;
        open_id = src.open_id;
        nick_name = src.nick_name;
        pf = src.pf;
        pf_key = src.pf_key;
        create_timestamp = src.create_timestamp;
        update_timestamp = src.update_timestamp;
        // The new Vector holds the same UserToken objects: adding or removing tokens on one record
        // leaves the other's list alone, but editing a shared token's value shows in both.
        token = new Vector<UserToken>(src.token);
        hasAddictInstructions = src.hasAddictInstructions;
        loginType = src.loginType;
        regChannel = src.regChannel;
        userType = src.userType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getRegChannel() {
        return regChannel;
    }

    public void setRegChannel(String regChannel) {
        this.regChannel = regChannel == null ? "" : regChannel;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * The token of the given type; an empty token of that type when the record has none.
     */
    public UserToken getTokenByType(int type) {
        // Returns the first matching token in list order and skips null entries; with two type-3
        // tokens the earlier one wins.
        for (UserToken t : token) {
            if (t != null && t.type == type) {
                return t;
            }
        }
        // The fallback is a fresh object that is not added to the list, so writing to it does not
        // change the record.
        UserToken empty = new UserToken();
        empty.type = type;
        return empty;
    }

    /** QQ: type 1, WX: type 3, guest: type 5. */
    public String getAccessToken() {
        // Cases are ePlatform codes: 1 QQ, 2 WX, 7 Guest; None (0), FreeLogin (8) or any other
        // code gives "", e.g. platform 8 returns "" even when a type-6 token exists.
        switch (platform) {
            case 1:
                return getTokenByType(1).value;
            case 2:
                return getTokenByType(3).value;
            case 7:
                return getTokenByType(5).value;
            default:
                return "";
        }
    }

    /** QQ: type 2, guest: type 5; WX pays with its access token (type 3). */
    public String getPayToken() {
        // Same platform codes and fallback as getAccessToken; only QQ differs, reading type 2
        // instead of 1.
        switch (platform) {
            case 1:
                return getTokenByType(2).value;
            case 2:
                return getTokenByType(3).value;
            case 7:
                return getTokenByType(5).value;
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        // Ends with a newline, so successive prints of records stay on separate lines.
        return "ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", errorCode=" + errorCode
                + ", platform=" + platform + ", open_id=" + open_id + ", nick_name=" + nick_name
                + ", pf=" + pf + ", pf_key=" + pf_key + ", loginType=" + loginType
                + ", regChannel=" + regChannel + ", userType=" + userType
                + ", create_timestamp=" + create_timestamp + ", update_timestamp=" + update_timestamp
                + ", token=" + token + ", hasAddictInstructions=" + hasAddictInstructions + "\n";
    }
}
