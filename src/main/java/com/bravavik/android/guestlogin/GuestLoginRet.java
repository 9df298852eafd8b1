/*
 * Guest-login result record: it extends the SDK login result with a guest token and pins platform
 * to 7, both in the constructor and again when fillFrom copies a token-check result into it.
 */
package com.bravavik.android.guestlogin;

import com.bravavik.android.guesttoken.TokenCheckResult;
import com.tencent.ysdk.module.user.UserLoginRet;

public class GuestLoginRet extends UserLoginRet {
    public GuestLoginRet() {
        platform = 7;

    }

    public String guestToken = ""; //游客登录 token

    /**
     * flag is forced to 0 whatever result's flag held.
     */
    public void fillFrom(TokenCheckResult result) {
        ret = result.ret;
        flag = 0;
        msg = result.msg;

        platform = 7;

        //以下是通用的字段
        open_id = result.openId;
        guestToken = result.token;
        pf = result.pf;
        pf_key = result.pfKey;

        setRegChannel(result.regChannel);
        setUserType(result.userType);
    }
}
