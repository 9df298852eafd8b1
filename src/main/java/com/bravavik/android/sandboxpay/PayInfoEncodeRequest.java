/*
 * Sends a pay-info string to the "PayInfoEncode" command. The constructor passes payInfoUrl to
 * ShellRequest and builds JSON with the device id, open id, app id, a millisecond timestamp, the
 * Base64 of payInfoUrl and an MD5 over those values, then stores the encoded JSON as body. Either
 * onReply overload delivers a PayInfoEncodeResponse to listener.
 */
package com.bravavik.android.sandboxpay;

import android.util.Base64;

import com.bravavik.android.crypto.Md5Hasher;
import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.common.AccountUtils;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.server.CommandNames;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoEncodeRequest extends ShellRequest {
    public ResponseListener listener;

    public PayInfoEncodeRequest(String payInfoUrl, ResponseListener listener) {
        super(payInfoUrl);
        JSONObject params = new JSONObject();
        String imei = DeviceInfo2.getDeviceId();
        String openId = LoginManager.getInstance().getLoginRecord().open_id;
        String appId = ShellEnvironment.getInstance().getQqAppId();
        // A single reading of the clock goes into both the JSON and the md5 input, so the two
        // always match.
        long timestamp = System.currentTimeMillis();
        try {
            params.put("imei", imei);
            params.put("openid", openId);
            params.put("appid", appId);
            params.put("timestamp", timestamp);
            // Flag 0 is Base64.DEFAULT, so the text carries line breaks, and the same text, breaks
            // included, is fed to md5.
            String payInfo = Base64.encodeToString(payInfoUrl.getBytes(), 0);
            params.put("payInfo", payInfo);
            // The md5 input is a plain concatenation in a fixed order: imei, openId, appId,
            // payInfo, then the timestamp in decimal.
            String md5 = Md5Hasher.md5(imei + openId + appId + payInfo + timestamp);
            params.put("md5", md5);
            Logger2.info("sandbox_pay", "PayInfoEncodeRequest: " + params.toString());
        } catch (JSONException e) {
            Logger2.error("sandbox_pay", "encode request is failed, " + e.getMessage());
            Logger2.printException("sandbox_pay", e);
            Logger2.error("sandbox_pay", "encode request is failed, " + e.getMessage());
            Logger2.printException("sandbox_pay", e);
        }
        body = AccountUtils.encode(params.toString());
        this.listener = listener;
    }

    @Override
    public String getFullUrl() {
        return CommandNames.getUrl("PayInfoEncode");
    }

    @Override
    public void onReply(int responseCode, JsonResponse response) {
        PayInfoEncodeResponse payInfoEncodeResponse = new PayInfoEncodeResponse();
        payInfoEncodeResponse.parse(response);
        // A null listener means the parsed reply is dropped.
        if (listener != null) {
            listener.onResponse(payInfoEncodeResponse);
        }
    }

    @Override
    public void onReply(int responseCode, String response) {
        PayInfoEncodeResponse payInfoEncodeResponse = new PayInfoEncodeResponse();
        // The raw-string reply goes to the response's own onReply rather than parse.
        payInfoEncodeResponse.onReply(responseCode, response);
        if (listener != null) {
            listener.onResponse(payInfoEncodeResponse);
        }
    }
}
