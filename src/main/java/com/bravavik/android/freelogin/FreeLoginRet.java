/*
 * Builds the free-login result from a LoginInfo, adding an accessToken to the standard
 * UserLoginRet fields and including it in toString.
 */
package com.bravavik.android.freelogin;

import com.bravavik.android.cglogin.LoginInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

public class FreeLoginRet extends UserLoginRet {

    public String accessToken = "";

    public FreeLoginRet() {
        // Presets platform to 8; fromFreeLoginInfo overwrites it only when loginInfo is non-null.
        this.platform = 8;
    }

    public static FreeLoginRet fromFreeLoginInfo(LoginInfo loginInfo) {
        FreeLoginRet freeLoginRet = new FreeLoginRet();
        // A null loginInfo yields ret -1 and flag 103104 with no user fields or tokens.
        if (loginInfo == null) {
            freeLoginRet.ret = -1;
            freeLoginRet.flag = 103104;
        } else {
            freeLoginRet.ret = 0;
            freeLoginRet.flag = 0;
            freeLoginRet.open_id = loginInfo.getUserId();
            freeLoginRet.accessToken = loginInfo.getToken();
            freeLoginRet.pf = loginInfo.getExtra();
            freeLoginRet.pf_key = loginInfo.getExtraInfo();
            freeLoginRet.msg = "free login succ!";
            int val = loginInfo.getPlatform().val();
            freeLoginRet.platform = val;
            // QQ results get two tokens in this order: type 2 with the manager's pay token, which
            // stays null until FreeLoginManager.setLoginInfo has run, then type 6 with this
            // result's accessToken. Other platforms get no tokens.
            if (val == ePlatform.QQ.val()) {
                UserToken userToken = new UserToken();
                userToken.type = 2;
                userToken.value = FreeLoginManager.getInstance().getCgAccessToken();
                freeLoginRet.token.add(userToken);
                UserToken userToken2 = new UserToken();
                userToken2.type = 6;
                userToken2.value = freeLoginRet.accessToken;
                freeLoginRet.token.add(userToken2);
            }
        }
        return freeLoginRet;
    }

    @Override // com.tencent.ysdk.module.user.UserLoginRet
    public String toString() {
        return "FreeLoginRet{access_token='" + this.accessToken + "', platform=" + this.platform + ", open_id='" + this.open_id + "', nick_name='" + this.nick_name + "', pf='" + this.pf + "', pf_key='" + this.pf_key + "', create_timestamp=" + this.create_timestamp + ", update_timestamp=" + this.update_timestamp + ", token=" + this.token + ", ret=" + this.ret + ", flag=" + this.flag + ", msg='" + this.msg + "', errorCode=" + this.errorCode + '}';
    }
}
