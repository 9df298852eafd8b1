/*
 * Parses the server's reply to a WeChat code or login verification into public token, identity and
 * flag fields. parse reads the common result first and fills the fields only on success or when
 * the flag is 1200; in the 1200 case it keeps the parsed fields but logs a warning. parseResponse
 * reads required keys with strict getters and optional ones behind has checks. toString joins the
 * fields into a query-like string for logging.
 */
package com.bravavik.android.wxlogin;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONObject;

public class WxFirstLoginResponse extends BaseResponse {

    public String accessToken = "";
    public String refreshToken = "";
    public String openId = "";
    public int accessTokenExpire;
    public int first;

    public String pfKey = "";
    public String pf = "";
    public String nickName = "";
    public String regChannel = "";

    /**
     * -1 means the reply had no "checkTokenFlag" key.
     */
    public int checkTokenFlag = -1;

    /**
     * Set only when the reply carries a value that is neither empty nor the text "null"; otherwise
     * it stays null. visitorLoginData follows the same rule.
     */
    public JSONObject judgeLoginData;

    public JSONObject visitorLoginData;

    @Override
    public void parse(JsonResponse jsonResponse)
    {
        // ret and flag are filled by the base class's common parsing, so this call must come
        // before they are tested.
        super.parseCommon(jsonResponse);

        if (ret == 0)
        {
            parseResponse(jsonResponse);
        }
        else
        {
            String message = "";

            // Flag 1200 still parses the fields, so a listener receives the tokens along with the
            // logged warning.
            if (flag == 1200)
            {
                parseResponse(jsonResponse);

                message = "User_NotRegisterRealName";

            }
            else
            {
                message = jsonResponse.toString();
            }

            Logger2.warn("YSDK_USER_WX", message);
        }
    }

    public final void parseResponse(JSONObject json)
    {
        String strJudgeLoginData;
        String strVisitorLoginData;


        Logger2.info("YSDK_USER_WX", "parseWXFirstLoginResponse");

        // The getters throw on a missing or mistyped key. Fields read before the failing key keep
        // their new values, and the later ones keep their previous values. Catching Throwable also
        // covers the nested JSONObject parsing below.
        try {
            accessToken = json.getString("atk");
            accessTokenExpire = json.getInt("atk_expire");
            first = json.getInt("first");
            openId = json.getString("openid");
            refreshToken = json.getString("rtk");
            regChannel = json.getString("regChannel");
            pfKey = json.getString("pfKey");
            pf = json.getString("pf");
            nickName = json.getString("nick_name");


            if (json.has("checkTokenFlag"))
            {
                checkTokenFlag = json.getInt("checkTokenFlag");
            }
            else
            {
                checkTokenFlag = -1;
            }

            if (json.has("judgeLoginData"))
            {
                strJudgeLoginData = json.getString("judgeLoginData");

                // Skips an empty string or the literal "null", so a value serialized as null never
                // reaches the JSONObject constructor.
                if (!TextUtils.isEmpty(strJudgeLoginData) && !"null".equalsIgnoreCase(strJudgeLoginData)) {

                    judgeLoginData = new JSONObject(strJudgeLoginData);
                }
            }

            if (json.has("visitorLoginData")) {

                // optString here gives "" instead of throwing; that "" is then skipped by the
                // check below.
                strVisitorLoginData = json.optString("visitorLoginData");

                if (!TextUtils.isEmpty(strVisitorLoginData) && !"null".equalsIgnoreCase(strVisitorLoginData)) {
                    visitorLoginData = new JSONObject(strVisitorLoginData);
                }
            }

            // The whole reply is logged only in debuggable builds.
            if (com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isDebuggable())
            {
                String strParseQQUserCheckSuccRespones = json.toString();

                Logger2.info("YSDK_RSP", "parseQQUserCheckSuccRespones: " + strParseQQUserCheckSuccRespones);
            }

            Logger2.info("YSDK_USER_WX", "checkTokenFlag : " + checkTokenFlag);

        } catch (Throwable e)
        {
            Logger2.error("YSDK_USER_WX", "JSONException : " + e.getClass().getSimpleName());

            e.printStackTrace();
        }
    }

    @Override
    public String toString()
    {
        // Each part begins with "&", so the result reads like a query string after the base
        // description, for example "...&first=1&regChannel=...&checkTokenFlag=-1".
        String accessTokenPart = "&accessToken=" + this.accessToken;
        String expiredPart = "&expired=" + this.accessTokenExpire;
        String refreshTokenPart = "&refreshToken=" + this.refreshToken;
        String openIdPart = "&openid=" + this.openId;
        String firstPart = "&first=" + this.first;
        String regChannelPart = "&regChannel=" + this.regChannel;
        String pfKeyPart = "&pfKey=" + this.pfKey;
        String pfPart = "&pf=" + this.pf;
        String nickNamePart = "&nickname=" + this.nickName;
        String checkTokenFlagPart = "&checkTokenFlag=" + this.checkTokenFlag;

        return super.toString() + "WXFirstLoginResponse json: " + accessTokenPart + expiredPart + refreshTokenPart + openIdPart + firstPart + regChannelPart + pfKeyPart + pfPart + nickNamePart + checkTokenFlagPart;
    }


}
