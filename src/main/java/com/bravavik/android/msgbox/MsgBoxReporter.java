/*
 * Builds parameter maps for message-box analytics events and sends them through EventReporter with
 * the current login's platform and open id. Every map gets the message-box version added before
 * sending.
 */
package com.bravavik.android.msgbox;

import com.bravavik.android.api.MsgBoxApi;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.stat.EventReporter;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class MsgBoxReporter {

    /**
     * The same message id is sent under both pushId and msg_id, and the URL under both loadH5 and
     * msg_url.
     */
    public static void reportPushEvent(String flag, int i, String time, String msgId, String msgUrl) {

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("pushId", msgId);
        hashMap.put("loadH5", msgUrl);
        hashMap.put("msg_id", msgId);
        hashMap.put("msg_url", msgUrl);

        reportWithLoginInfo(flag, i, time, hashMap);
    }

    /**
     * The caller's map is changed in place by adding msg_version; a null map is replaced by a new
     * one.
     */
    public static void reportEvent(String eventFlag, int i, String time, int platform, String openid, Map params) {
        if (params == null)
            params = new HashMap();

        params.put("msg_version", MsgBoxApi.getInstance().getMsgBoxVersion());
        EventReporter.reportSimpleEvent(eventFlag, i, time, platform, openid, params, System.currentTimeMillis(), true);
    }

    /**
     * Reads the login result at call time. The time argument is passed through unchanged; the
     * methods below use a label such as MsgBarPageIn.
     */
    public static void reportWithLoginInfo(String eventFlag, int i, String time, Map params) {
        UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
        reportEvent(eventFlag, i, time, loginRet.platform, loginRet.open_id, params);
    }

    /**
     * The click and page reports all send result 0. report_element is msg for the click events and
     * page for the page events.
     */
    public static void reportClickToJump(String msg_id, String business_id) {

        Map<String, String> paramsList = new HashMap<>();
        paramsList.put("msg_id", msg_id);
        paramsList.put("business_id", business_id);
        paramsList.put("report_element", "msg");

        reportWithLoginInfo("YSDK_MsgBar_ClickToJump", 0, "MsgBarClickToJump", paramsList);
    }

    public static void reportClickToExit(String msg_id, String business_id, int click_type) {

        Map<String, String> paramsList = new HashMap<>();
        paramsList.put("msg_id", msg_id);
        paramsList.put("business_id", business_id);
        paramsList.put("click_type", String.valueOf(click_type));
        paramsList.put("report_element", "msg");

        reportWithLoginInfo("YSDK_MsgBar_ClickToExit", 0, "MsgBarClickToExit", paramsList);
    }

    public static void reportPageIn(String msg_id, String business_id) {

        Map<String, String> paramsList = new HashMap<>();
        paramsList.put("msg_id", msg_id);
        paramsList.put("business_id", business_id);
        paramsList.put("report_element", "page");

        reportWithLoginInfo("YSDK_MsgBar_PageIn", 0, "MsgBarPageIn", paramsList);
    }

    /**
     * preLoadDur is reported under stay_duration as a decimal string.
     */
    public static void reportPageOut(String msg_id, String business_id, int preLoadDur) {

        Map<String, String> paramsList = new HashMap<>();
        paramsList.put("msg_id", msg_id);
        paramsList.put("business_id", business_id);
        paramsList.put("stay_duration", String.valueOf(preLoadDur));
        paramsList.put("report_element", "page");

        reportWithLoginInfo("YSDK_MsgBar_PageOut", 0, "MsgBarPageOut", paramsList);
    }
}
