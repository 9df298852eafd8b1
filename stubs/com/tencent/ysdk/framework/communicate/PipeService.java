/*
 * Stand-in for the store app's pipe service (action com.tencent.ysdk.framework.communicate.PipeService
 * in the store app; an outside program, not rebuilt here). It plays the store app's part of sandbox
 * pay: a pay command (256 recharge, 4096 goods) opens its pay page, where the user always cancels,
 * so it answers the code's "cancel" Midas result (resultCode 2) for that order; an order that needs
 * the player's sign-in and has no open id is answered "need login". It never answers paid. Other
 * commands are notices: recorded and printed. Under Robolectric a run binds it to the intent.
 */
package com.tencent.ysdk.framework.communicate;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PipeService extends Service {
    /** Every command received, as "cmd data", oldest first. */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            Map<?, ?> map = data.readHashMap(PipeService.class.getClassLoader());
            received.add(code + " " + map);
            System.out.println("StoreApp> pipe " + code + " " + map);
            Map<String, String> answer = new HashMap<>();
            if (code == 256 || code == 4096) {
                try {
                    answer = payAnswer(map);
                } catch (Exception e) {
                    answer.put("error", String.valueOf(e));
                }
                System.out.println("StoreApp> answer " + answer);
            }
            if (reply != null) {
                reply.writeMap(answer);
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static Map<String, String> payAnswer(Map<?, ?> order) throws Exception {
        Map<String, String> answer = new HashMap<>();
        String openId = String.valueOf(order.get("openid"));
        if ("true".equals(order.get("need_login_info")) && (order.get("openid") == null || openId.isEmpty())) {
            answer.put("callback_cmd", "MidasPayNeedLogin");
            return answer;
        }
        JSONObject purchase = new JSONObject();
        purchase.put("mSku", order.get("payid"));
        purchase.put("mOriginalJson", "");
        purchase.put("mSignature", "");
        JSONObject response = new JSONObject();
        response.put("resultCode", 2);
        response.put("resultInerCode", 0);
        response.put("realSaveNum", 0);
        response.put("payChannel", -1);
        response.put("payState", 1);
        response.put("provideState", -1);
        response.put("resultMsg", "user cancelled order " + order.get("payid"));
        response.put("extendInfo", order.get("offerid"));
        response.put("mAPPurchase", purchase);
        answer.put("callback_cmd", "MidasPayCallBack");
        answer.put("APMidasResponse", response.toString());
        return answer;
    }
}
