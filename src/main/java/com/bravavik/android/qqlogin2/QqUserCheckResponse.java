/*
 * Turns the server's reply to a QQ login check into public fields that callers read after parsing.
 * parse first runs the common parse. When ret is 0, or when flag is 1200, it then fills the fields
 * through parseResponse. Any nonzero ret also writes an error log. toString puts the base class
 * text ahead of the parsed scalar fields.
 */
package com.bravavik.android.qqlogin2;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONObject;

public class QqUserCheckResponse extends BaseResponse {
    /**
     * These four stay empty unless parseResponse reaches them, for example when ret is nonzero and
     * flag is not 1200.
     */
    public String regChannel = "";
    public String pf = "";
    public String pfKey = "";
    public String nickName = "";
    public int first;
    /**
     * judgeLoginData and visitorLoginData stay null unless their key is present and its text is
     * neither empty nor "null" in any letter case.
     */
    public JSONObject judgeLoginData;
    public JSONObject visitorLoginData;

    public QqUserCheckResponse() {
    }

    @Override // com.tencent.ysdk.shell.framework.k.g
    public void parse(JsonResponse jsonResponse) {
        super.parseCommon(jsonResponse);
        if (this.ret == 0) {
            parseResponse(jsonResponse);
            return;
        }
        // When flag is 1200, str gets a fixed tag. For any other nonzero ret it is still null
        // here, so the check below logs the whole body.
        String str = null;
        // When flag is 1200, the body is still parsed, and the fixed tag User_NotRegisterRealName
        // is logged in place of the body.
        if (1200 == this.flag) {
            parseResponse(jsonResponse);
            str = "User_NotRegisterRealName";
        }
        if (TextUtils.isEmpty(str)) {
            str = jsonResponse.toString();
        }
        Logger2.error("YSDK_USER_QQ", str);
    }

    public final void parseResponse(JsonResponse jsonResponse) {
        try {
            // first, regChannel, pfKey, pf and nick_name are read with get methods, which throw
            // when a key is missing. Fields assigned before the failure keep their values, and
            // later ones keep their defaults.
            this.first = jsonResponse.getInt("first");
            this.regChannel = jsonResponse.getString("regChannel");
            this.pfKey = jsonResponse.getString("pfKey");
            this.pf = jsonResponse.getString("pf");
            this.nickName = jsonResponse.getString("nick_name");
            String string = null;
            if (jsonResponse.has("judgeLoginData")) {
                // judgeLoginData is read with getString, while visitorLoginData below uses
                // optString. Both results pass through the same empty and "null" text check.
                string = jsonResponse.getString("judgeLoginData");
                if (!TextUtils.isEmpty(string) && !"null".equalsIgnoreCase(string)) {
                    this.judgeLoginData = new JSONObject(string);
                }
            }
            if (jsonResponse.has("visitorLoginData")) {
                string = jsonResponse.optString("visitorLoginData");
                if (!TextUtils.isEmpty(string) && !"null".equalsIgnoreCase(string)) {
                    this.visitorLoginData = new JSONObject(string);
                }
            }
            // The full body, tokens included, is logged only when the environment reports a
            // debuggable build.
            if (com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isDebuggable()) {
                Logger2.info("YSDK_RSP", "parseQQUserCheckSuccRespones: " + jsonResponse.toString());
            }
        } catch (Throwable th) {
            Logger2.error("QQUserCheckResponse parse json error");
        }
    }

    @Override // com.tencent.ysdk.shell.framework.k.g
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("&first=" + this.first);
        stringBuilder.append("&regChannel=" + this.regChannel);
        stringBuilder.append("&pf=" + this.pf);
        stringBuilder.append("&pfKey=" + this.pfKey);
        stringBuilder.append("&nick_name=" + this.nickName);
        // judgeLoginData and visitorLoginData are not part of this text.
        stringBuilder.insert(0, super.toString());
        return stringBuilder.toString();
    }
}
