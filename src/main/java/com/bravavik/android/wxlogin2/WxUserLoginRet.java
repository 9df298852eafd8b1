/*
 * Holds the result of a WX login, adding WX token fields to UserLoginRet. fillFromLoginInfo copies
 * a first-login response into the inherited fields and these fields. It turns lifetimes into
 * absolute expiry times in epoch seconds, measured from the moment of the call.
 */
package com.bravavik.android.wxlogin2;

import com.bravavik.android.wxlogin.WxFirstLoginResponse;
import com.tencent.ysdk.module.user.UserLoginRet;

public class WxUserLoginRet extends UserLoginRet {
    public String                      wxCode                 = "";
    public String                      accessToken              = "";
    public long                        accessTokenExpire         = 0;
    public String                      refreshToken             = "";
    public long                        refreshTokenExpire        = 0;
    public String                      nickName              = "";

    public WxUserLoginRet() {
        // platform 2 is set here and again in fillFromLoginInfo, so both a new object and a filled
        // one carry it.
        platform = 2;
    }

    public void fillFromLoginInfo(WxFirstLoginResponse firstLoginResponse) {
        ret = firstLoginResponse.ret;
        flag = 0;
        msg = "wx first login succ, get login info!";
        platform = 2;
        accessToken = firstLoginResponse.accessToken;
        // The expiry values are absolute epoch seconds. Example: at currentSec 1000, a response
        // lifetime of 0 gives 1000 + 7200 = 8200, and a lifetime of 3600 gives 4600.
        long currentSec = System.currentTimeMillis() / 1000L;
        // defaults to a 7200 second lifetime when none is given
        accessTokenExpire = (firstLoginResponse.accessTokenExpire > 0 ? firstLoginResponse.accessTokenExpire : 7200L)
                + currentSec;
        open_id = firstLoginResponse.openId;
        pf = firstLoginResponse.pf;
        pf_key = firstLoginResponse.pfKey;
        nickName = firstLoginResponse.nickName;
        nick_name = firstLoginResponse.nickName;
        refreshToken = firstLoginResponse.refreshToken;
        // The refresh expiry is set only while it is still 0, as on a new object, and then becomes
        // now plus 2592000 seconds (30 days). A nonzero value left from earlier is kept, and the
        // response carries no refresh lifetime.
        if (refreshTokenExpire == 0)
        {
            refreshTokenExpire = 30*3600*24 + currentSec;
        }
        setRegChannel(firstLoginResponse.regChannel);

        setUserType(firstLoginResponse.first);
    }

    @Override
    public String toString() {
        String rets = "wx_code : " + wxCode + "\n";
        rets += "access_token : " + accessToken + "\n";
        rets += "access_token_expire : " + accessTokenExpire + "\n";

        rets += "nick_name :" + nickName + "\n";
        rets += "refresh_token :" + refreshToken + "\n";
        rets += "refresh_token_expire" + refreshTokenExpire + "\n";

        // The WX fields are appended after the parent's text.
        return "WXUserLoginRet : \n" + super.toString() + rets;
    }
}
