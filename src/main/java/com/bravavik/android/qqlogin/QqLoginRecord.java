/*
 * Extends the SDK login result with access and pay tokens and their expiry times, and can copy the
 * result fields of a QQ user-check response into itself.
 */
package com.bravavik.android.qqlogin;

import com.bravavik.android.qqlogin2.QqUserCheckResponse;
import com.tencent.ysdk.module.user.UserLoginRet;

public class QqLoginRecord extends UserLoginRet {
    public String accessToken;
    public long   accessTokenExpire;
    public String payToken;
    public long   payTokenExpire;


    /**
     * Starts with empty tokens, zero expiries and platform set to 1.
     */
    public QqLoginRecord()
    {
        super();
        accessToken         = "";
        accessTokenExpire   = 0;
        payToken            = "";
        payTokenExpire      = 0;
        this.platform       = 1;
    }

    /**
     * Copies only result, profile and channel fields, with first becoming the user type; tokens
     * and expiries keep their current values and must be set separately.
     */
    public void fillFrom(QqUserCheckResponse response)
    {
        this.ret = response.ret;
        this.flag = response.flag;
        this.pf = response.pf;
        this.pf_key = response.pfKey;
        this.nick_name = response.nickName;

        this.setRegChannel(response.regChannel);
        this.setUserType(response.first);
    }

    @Override
    public String toString(){
        String record = "";
        record += "access_token : " + this.accessToken + "\n";
        record += "access_token_expire : " + accessTokenExpire + "\n";
        record += "pay_token :" + payToken + "\n";
        record += "pay_token_expire" + payTokenExpire + "\n";
        record += "regChannel" + getRegChannel() + "\n";

        return "QQUserLoginRet : \n" + super.toString() + record;
    }
}
