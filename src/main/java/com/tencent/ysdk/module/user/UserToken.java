package com.tencent.ysdk.module.user;

/**
 * One token of a login record. type: 1 QQ access, 2 QQ pay, 3 WX access, 4 WX refresh, 5 guest,
 * 6 free-login. expiration is in epoch seconds (0 when unknown).
 */
public class UserToken {
    public int type = 0;
    public String value = "";
    public long expiration = 0;

    @Override
    public String toString() {
        return "UserToken{type=" + type + ", value='" + value + "', expiration=" + expiration + "}";
    }
}
