package com.bravavik.android.guesttoken;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONObject;

/**
 * The server's answer to a guest's token check: the guest's open id, token, pf, pf key,
 * registration channel and whether it is new (userType 1), plus the anti-addiction data of the
 * sign-in (getName: judgeLoginData, getIdCard: visitorLoginData; null when the server sends "null").
 */
public class TokenCheckResult extends BaseResponse {
    public String openId = "";
    public String token = "";
    public String pf = "";
    public String pfKey = "";
    public String regChannel = "";
    public int userType;
    public JSONObject judgeLoginData;
    public JSONObject visitorLoginData;

    @Override
    public void parse(JsonResponse jsonResponse) {
        super.parseCommon(jsonResponse);
        if (this.ret != 0) {
            Logger2.error("YSDK_LOGIN_GUEST", jsonResponse.toString());
            return;
        }
        try {
            this.openId = jsonResponse.getString("openid");
            this.token = jsonResponse.getString("token");
            this.pf = jsonResponse.getString("pf");
            this.pfKey = jsonResponse.getString("pfKey");
            this.regChannel = jsonResponse.getString("regChannel");
            this.userType = jsonResponse.getInt("first");
            this.judgeLoginData = parseData(jsonResponse.optString("judgeLoginData"));
            this.visitorLoginData = parseData(jsonResponse.optString("visitorLoginData"));
        } catch (Throwable th) {
            Logger2.error("YSDK_LOGIN_GUEST", "TokenCheckResult parse json error " + th);
        }
    }

    /** Empty or "null" gives null. */
    public static JSONObject parseData(String data) throws Exception {
        if (TextUtils.isEmpty(data) || "null".equalsIgnoreCase(data)) {
            return null;
        }
        return new JSONObject(data);
    }

    public JSONObject getName() {
        return judgeLoginData;
    }

    public JSONObject getIdCard() {
        return visitorLoginData;
    }
}
