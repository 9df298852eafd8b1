/*
 * Sends one YSDK_User_Login_Attempt event per call, carrying the way code as loginWay, the
 * platform's value and the current time.
 */
package com.bravavik.android.loginreport;

import com.bravavik.android.stat.EventReporter;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each sign-in attempt. wayCode: "1" click, "2"/"7"/"8" local record, "3" auto, "4"
 * launch, "5" QR code.
 */
public class LoginReporter {
    public static void reportLogin(int ret, String wayCode, ePlatform platform) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginWay", wayCode);
        // A ret of 0 sends an empty message, and any other ret sends "login attempt failed".
        EventReporter.reportSimpleEvent("YSDK_User_Login_Attempt", ret, ret == 0 ? "" : "login attempt failed",
                platform.val(), "", params, System.currentTimeMillis(), false);
    }
}
