/*
 * Starts a Midas payment in sandbox mode. It turns a game or goods request into JSON, has a server
 * request encode it, and then sends the encoded result, with login and order details, over the
 * pipe client. startPay fills platform-specific fields from the sandbox configuration and the
 * login record, and buildRequestJson serializes the request. The listener's reply reaches
 * sendPayInfo through forwardPayInfo. Replies come back as maps into handleCallback, which relays
 * them to the static callback stored by the latest startPay, so startPay must run before any reply
 * is handled.
 */
package com.bravavik.android.sandbox;

import android.text.TextUtils;
import android.util.Base64;

import com.bravavik.android.crypto.Md5Hasher;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.manifestcheck.PayModule.MidasPayCallback;
import com.bravavik.android.sandboxpay.PayInfoEncodeRequest;
import com.bravavik.android.sandboxpay.PayInfoEncodeResponse;
import com.bravavik.android.pipe.PipeClient;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APPurchase;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.ResponseListener;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MidasPay {

    /**
     * Created lazily by getInstance, which has no locking, so creation assumes calls from a single
     * thread.
     */
    public static MidasPay instance;
    /**
     * Static, so it holds the callback passed to the most recent startPay. handleCallback calls
     * through it without a null check, so it must be set before a reply arrives.
     */
    public static MidasPayCallback callback;

    public static MidasPay getInstance() {
        if (instance == null) {
            instance = new MidasPay();
        }
        return instance;
    }

    /**
     * Static bridge that lets the anonymous listener in startPay reach sendPayInfo on the instance
     * that started the payment.
     */
    public static void forwardPayInfo(MidasPay midasPay, APMidasBaseRequest request, boolean needLoginInfo, PayInfoEncodeResponse payInfoEncodeResponse) {
        midasPay.sendPayInfo(request, needLoginInfo, payInfoEncodeResponse);
    }

    /**
     * Returns before anything is sent, because the result arrives later on the listener. The
     * callback is stored first, so it is replaced even when the offer id check fails. With an
     * empty offer id the method logs and returns without changing the request.
     */
    public void startPay(final APMidasBaseRequest request, MidasPayCallback midasPayCallback) {
        callback = midasPayCallback;
        final String offerId = SandboxConfig.getOfferId();

        if (TextUtils.isEmpty(offerId)) {
            Logger2.error("sandbox_pay", "guest pay failed, offerId == null");
            return;
        }

        // Guest logins get only the offer id. QQ logins also get pf and pfKey from the free-login
        // record and the session id and type from the sandbox config, and they mark that login
        // info is needed. Any other platform leaves the request fields as the caller set them.
        boolean needLoginInfo = false;
        if (LoginManager.getInstance().getPlatform() == ePlatform.Guest) {
            request.offerId = offerId;
        } else {
            if (LoginManager.getInstance().getPlatform() == ePlatform.QQ) {
                request.pfKey = FreeLoginManager.getInstance().getLoginRecord().pf_key;
                request.pf = FreeLoginManager.getInstance().getLoginRecord().pf;
                request.offerId = offerId;
                request.sessionType = SandboxConfig.getSessionType();
                request.sessionId = SandboxConfig.getSessionId();
                needLoginInfo = true;
            }
        }

        // Copied into a final local so the anonymous listener can capture it.
        final boolean needLoginInfoFinal = needLoginInfo;
        String payParams = buildRequestJson(request);
        PayInfoEncodeRequest encodeRequest = new PayInfoEncodeRequest(payParams, new ResponseListener() {

            // Typed overload reached from the generic onResponse below. It passes the captured
            // request and login flag on through forwardPayInfo.
            public void onResponse(PayInfoEncodeResponse payInfoEncodeResponse) {
                forwardPayInfo(MidasPay.this, request, needLoginInfoFinal, payInfoEncodeResponse);
            }

            @Override
            public void onResponse(Object obj) {
                // The cast assumes the encode request always replies with a PayInfoEncodeResponse.
                onResponse((PayInfoEncodeResponse) obj);
            }
        });
        RequestSender.getInstance().enqueue(encodeRequest);
    }

    /**
     * Runs when the encode reply arrives. It stops with a log if the response reports an error or
     * carries an empty verify message. Otherwise it builds the event map from the encoded message,
     * the login flag, the request's open id and offer id, and the shell's QQ app id, then sends
     * it.
     */
    public final void sendPayInfo(APMidasBaseRequest request, boolean needLoginInfo, PayInfoEncodeResponse payInfoEncodeResponse) {
        Logger2.info("sandbox_pay", "PayInfoEncodeResponse == " + payInfoEncodeResponse.toString());

        if (payInfoEncodeResponse.hasError()) {
            Logger2.error("sandbox_pay", "sandbox pay decode request failed,please check your param");
            return;
        }
        if (TextUtils.isEmpty(payInfoEncodeResponse.payInfoVerifyMsg)) {
            Logger2.error("sandbox_pay", "payinfo encode response is null,dose encode request failed ?");
            return;
        }
        Logger2.info("sandbox_pay", "payinfo encode success, send to yyb");

        Map<String, String> eventData = new HashMap<>();
        eventData.put("pay_request", payInfoEncodeResponse.payInfoVerifyMsg);
        eventData.put("need_login_info", String.valueOf(needLoginInfo));
        eventData.put("openid", request.openId);
        eventData.put("appid", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getQqAppId());
        eventData.put("offerid", request.offerId);

        // The pay id is the MD5 of the open id, offer id and current time in milliseconds joined
        // as text, for example "u1" + "o1" + "123" hashed as "u1o1123". The timestamp makes
        // repeated payments by the same user produce different ids.
        String orderNo = request.openId + request.offerId + System.currentTimeMillis();
        orderNo = Md5Hasher.md5(orderNo);

        eventData.put("payid", orderNo);

        // The command code depends on the request type: game requests use 256 and goods requests
        // use 4096. Any other subtype sends nothing, even though the pay id was computed.
        if (request instanceof APMidasGameRequest) {
            PipeClient.getInstance().send(256, eventData);
        } else if (request instanceof APMidasGoodsRequest) {
            PipeClient.getInstance().send(4096, eventData);
        }
    }

    /**
     * Dispatches on the map's "callback_cmd" entry. "MidasPayNeedLogin" asks the callback to log
     * in, "MidasPayCallBack" rebuilds an APMidasResponse from JSON, and any other non-empty
     * command is ignored.
     */
    public void handleCallback(Map args) {
        String cmd = (String) args.get("callback_cmd");
        if (TextUtils.isEmpty(cmd)) {
            Logger2.error("sandbox_pay", "cmd is null ,please check your params");
            return;
        }
        if ("MidasPayNeedLogin".equals(cmd)) {
            callback.MidasPayNeedLogin();
        } else {
            if ("MidasPayCallBack".equals(cmd)) {
                try {
                    // Copies the reply JSON field by field. optInt and optString give 0 and "" for
                    // missing scalar keys. getJSONObject on "mAPPurchase" throws when the key is
                    // absent; the exception is logged and the callback is not called.
                    String responseJson = (String) args.get("APMidasResponse");
                    APMidasResponse midasResponse = new APMidasResponse();

                    JSONObject response = new JSONObject(responseJson);
                    midasResponse.setResultCode(response.optInt("resultCode"));
                    midasResponse.setResultInerCode(response.optInt("resultInerCode"));
                    midasResponse.setRealSaveNum(response.optInt("realSaveNum"));
                    midasResponse.setPayChannel(response.optInt("payChannel"));
                    midasResponse.setPayState(response.optInt("payState"));
                    midasResponse.setProvideState(response.optInt("provideState"));
                    midasResponse.setResultMsg(response.optString("resultMsg"));
                    midasResponse.setExtendInfo(response.optString("extendInfo"));
                    midasResponse.setPayReserve1(response.optString("payReserve1"));
                    midasResponse.setPayReserve2(response.optString("payReserve2"));
                    midasResponse.setPayReserve3(response.optString("payReserve3"));

                    JSONObject object = response.getJSONObject("mAPPurchase");
                    APPurchase purchase = new APPurchase();
                    purchase.mSku = object.optString("mSku");
                    purchase.mOriginalJson = object.optString("mOriginalJson");
                    purchase.mSignature = object.optString("mSignature");

                    midasResponse.setReceipt(purchase);

                    callback.MidasPayCallBack(midasResponse);
                } catch (JSONException e) {
                    Logger2.exception("sandbox_pay", e);
                }
            }
        }

    }

    /**
     * Serializes the request into the string that startPay hands to the encode request. Any
     * request that is not an APMidasGameRequest is cast to APMidasGoodsRequest. A JSONException in
     * either branch is logged and yields "", and startPay still passes that on for encoding.
     */
    public final String buildRequestJson(APMidasBaseRequest request) {
        JSONObject extendInfoJson;
        JSONObject mpInfoJson;
        String result;
        if ((request instanceof APMidasGameRequest)) {
            APMidasGameRequest gameRequest = (APMidasGameRequest) request;
            JSONObject gameJson = new JSONObject();
            try {
                gameJson.put("gameLogo", gameRequest.gameLogo);
                gameJson.put("offerId", gameRequest.offerId);
                gameJson.put("openId", gameRequest.openId);
                gameJson.put("openKey", gameRequest.openKey);
                gameJson.put("sessionId", gameRequest.sessionId);
                gameJson.put("sessionType", gameRequest.sessionType);
                gameJson.put("zoneId", gameRequest.zoneId);
                gameJson.put("pf", gameRequest.pf);
                gameJson.put("pfKey", gameRequest.pfKey);
                gameJson.put("saveValue", gameRequest.saveValue);
                gameJson.put("isCanChange", gameRequest.isCanChange);
                gameJson.put("resId", gameRequest.resId);
                // Game requests carry resData as a Base64 string encoded with flags 0, Android's
                // default mode, which wraps long output with line breaks.
                gameJson.put("resData", Base64.encodeToString(gameRequest.resData, 0));
                gameJson.put("acctType", gameRequest.acctType);
                gameJson.put("reserv", gameRequest.reserv);
                gameJson.put("remark", gameRequest.remark);
                gameJson.put("mallType", gameRequest.mallType);
                gameJson.put("h5Url", gameRequest.h5Url);
                // mpInfo and extendInfo become nested objects. Both are dereferenced directly, so
                // the request must have them set.
                mpInfoJson = new JSONObject();
                mpInfoJson.put("payChannel", gameRequest.mpInfo.payChannel);
                mpInfoJson.put("discountType", gameRequest.mpInfo.discountType);
                mpInfoJson.put("discountUrl", gameRequest.mpInfo.discountUrl);
                mpInfoJson.put("drmInfo", gameRequest.mpInfo.drmInfo);
                mpInfoJson.put("discoutId", gameRequest.mpInfo.discoutId);
                mpInfoJson.put("extras", gameRequest.mpInfo.extras);
                gameJson.put("mpInfo", mpInfoJson);
                extendInfoJson = new JSONObject();
                extendInfoJson.put("unit", gameRequest.extendInfo.unit);
                extendInfoJson.put("isShowNum", gameRequest.extendInfo.isShowNum);
                extendInfoJson.put("isShowListOtherNum", gameRequest.extendInfo.isShowListOtherNum);
                gameJson.put("extendInfo", extendInfoJson);
                result = gameJson.toString();
            } catch (JSONException e) {
                Logger2.exception("sandbox_pay", e);
                result = "";
            }
        } else {
            // Goods requests first add token, product and receipt-mode keys, then the same common
            // fields as game requests.
            APMidasGoodsRequest goodsRequest = (APMidasGoodsRequest) request;
            JSONObject goodsJson = new JSONObject();
            try {
                goodsJson.put("tokenType", goodsRequest.tokenType);
                goodsJson.put("goodsTokenUrl", goodsRequest.goodsTokenUrl);
                goodsJson.put("prodcutId", goodsRequest.prodcutId);
                goodsJson.put("developerPayload", goodsRequest.developerPayload);
                goodsJson.put("mIsReceiptMode", goodsRequest.mIsReceiptMode);
                goodsJson.put("gameLogo", goodsRequest.gameLogo);
                goodsJson.put("offerId", goodsRequest.offerId);
                goodsJson.put("openId", goodsRequest.openId);
                goodsJson.put("openKey", goodsRequest.openKey);
                goodsJson.put("sessionId", goodsRequest.sessionId);
                goodsJson.put("sessionType", goodsRequest.sessionType);
                goodsJson.put("zoneId", goodsRequest.zoneId);
                goodsJson.put("pf", goodsRequest.pf);
                goodsJson.put("pfKey", goodsRequest.pfKey);
                goodsJson.put("saveValue", goodsRequest.saveValue);
                goodsJson.put("isCanChange", goodsRequest.isCanChange);
                goodsJson.put("resId", goodsRequest.resId);
                // In this branch resData is put as the field's value directly instead of being
                // Base64-encoded first.
                goodsJson.put("resData", goodsRequest.resData);
                goodsJson.put("acctType", goodsRequest.acctType);
                goodsJson.put("reserv", goodsRequest.reserv);
                goodsJson.put("remark", goodsRequest.remark);
                goodsJson.put("mallType", goodsRequest.mallType);
                goodsJson.put("h5Url", goodsRequest.h5Url);
                mpInfoJson = new JSONObject();
                mpInfoJson.put("payChannel", goodsRequest.mpInfo.payChannel);
                mpInfoJson.put("discountType", goodsRequest.mpInfo.discountType);
                mpInfoJson.put("discountUrl", goodsRequest.mpInfo.discountUrl);
                mpInfoJson.put("drmInfo", goodsRequest.mpInfo.drmInfo);
                mpInfoJson.put("discoutId", goodsRequest.mpInfo.discoutId);
                mpInfoJson.put("extras", goodsRequest.mpInfo.extras);
                goodsJson.put("mpInfo", mpInfoJson);
                extendInfoJson = new JSONObject();
                extendInfoJson.put("unit", goodsRequest.extendInfo.unit);
                extendInfoJson.put("isShowNum", goodsRequest.extendInfo.isShowNum);
                extendInfoJson.put("isShowListOtherNum", goodsRequest.extendInfo.isShowListOtherNum);
                goodsJson.put("extendInfo", extendInfoJson);
                result = goodsJson.toString();
            } catch (JSONException e) {
                Logger2.exception("sandbox_pay", e);
                result = "";
            }
        }
        return result;
    }

}
