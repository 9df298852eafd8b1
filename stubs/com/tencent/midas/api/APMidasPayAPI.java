/*
 * Stand-in for the Midas billing SDK (a billing service, not rebuilt here). Its pay page always
 * ends with the user cancelling: launchPay answers resultCode 2 (the code's "cancel", flag 4001)
 * for every order, on the main thread, as the SDK does after its page closes. Nothing here can
 * make it answer paid: only a test sets testPaid, by reflection.
 */
package com.tencent.midas.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class APMidasPayAPI {
    /** Every order the pay page was opened for, oldest first. */
    public static final List<APMidasBaseRequest> launched = new CopyOnWriteArrayList<>();

    private static volatile boolean testPaid;
    private static volatile String env = "release";
    private static volatile boolean logEnable;
    /** The session pay was last initialised with (null before the first init). */
    public static volatile APMidasBaseRequest initRequest;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void setEnv(String value) {
        env = value;
    }

    public static void setLogCallback(Class<?> callback) {
    }

    public static void init(Activity activity, APMidasBaseRequest request) {
        initRequest = request;
        System.out.println("Midas> init env=" + env + " offer=" + request.offerId + " openid=" + request.openId
                + " session=" + request.sessionType);
    }

    public static String getMidasPluginVersion() {
        return "standin-1.0";
    }

    public static void launchPay(Activity activity, final APMidasBaseRequest request, final IAPMidasPayCallBack callBack) {
        launched.add(request);
        final APMidasResponse response = new APMidasResponse();
        String what = request instanceof APMidasGoodsRequest
                ? "goods " + ((APMidasGoodsRequest) request).prodcutId + ((APMidasGoodsRequest) request).goodsTokenUrl
                : "recharge " + request.saveValue;
        if (initRequest == null || request.openId == null || request.openId.isEmpty()) {
            response.resultCode = -1;
            response.resultMsg = "not initialised or no account";
        } else if (testPaid) {
            response.resultCode = 0;
            response.resultMsg = "paid";
            response.payState = 0;
            response.provideState = 0;
            response.realSaveNum = request instanceof APMidasGameRequest ? parse(request.saveValue) : 1;
            response.extendInfo = request.zoneId;
        } else {
            response.resultCode = 2;
            response.resultMsg = "user cancelled";
            response.payState = 1;
            response.provideState = -1;
            response.extendInfo = request.zoneId;
        }
        System.out.println("Midas> launchPay " + what + " zone=" + request.zoneId + " openid=" + request.openId
                + " -> resultCode " + response.resultCode + " (" + response.resultMsg + ")" + (logEnable ? " [log]" : ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.MidasPayCallBack(response);
            }
        });
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
