/*
 * Parses the reply to the WeChat scan-code login request into six string fields. parse first lets
 * the base class read the common fields such as ret and flag, then fills these fields through
 * parseResponse when the outcome allows it and logs a warning otherwise. toString renders all six
 * for logging.
 */
package com.bravavik.android.wxlogin;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     微信扫码登录 返回包
 * </pre>
 */
public class WxScanLoginResponse extends BaseResponse {
    public String appId;
    public String openAppId;
    public String scope;
    public String nonceStr;
    public String timestamp;
    public String signature;

    /**
     * 处理登录返回
     *
     * @param response 登录返回包
     */
    @Override
    public void parse(JsonResponse response) {
        super.parseCommon(response);
        // The fields are parsed when ret is 0, or when flag is 1200. In every other case they stay
        // null and the whole response is logged.
        if (ret == 0) {
            parseResponse(response);
        } else {
            String msg = "User_NotRegisterRealName";
            // With flag 1200 the fields are parsed, yet the fixed message is still logged as a
            // warning; only the remaining case logs the raw response.
            if (1200 == flag) {
                parseResponse(response);
            } else {
                msg = response.toString();
            }
            Logger2.warn("YSDK_USER_WX", msg);
        }
    }


    /**
     * 微信扫码登录返回包解析
     *
     * @param response 解析返回结果
     */
    public final void parseResponse(JSONObject response) {
        Logger2.info("YSDK_USER_WX", "parseWXScanLoginResponse");

        // getString throws on the first missing key, so fields read before it keep their values
        // and the rest stay null; for example, a reply without timestamp leaves timestamp and
        // signature null while the first four are set.
        try {
            appId = response.getString("appid");
            openAppId = response.getString("openappid");
            scope = response.getString("scope");
            nonceStr = response.getString("noncestr");
            timestamp = response.getString("timestamp");
            signature = response.getString("signature");
        } catch (JSONException e) {
            Logger2.error("YSDK_USER_WX", "JSONException : " + response.toString());
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "WXUserScanForloginResponse{" +
                "appid='" + appId + '\'' +
                ", openappid='" + openAppId + '\'' +
                ", scope='" + scope + '\'' +
                ", noncestr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
