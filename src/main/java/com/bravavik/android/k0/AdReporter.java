/*
 * Sends named ad events to EventReporter, stamped with the current time. Through reportWithLogin,
 * each event is also tagged with the platform and open id of LoginManager's current login result.
 */
package com.bravavik.android.k0;

import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.login.LoginManager;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class AdReporter {
    public static void report(String str, int i, String str2, int i2, String str3, Map map) {
        Map extras;
        // A null extras map is replaced by an empty HashMap, so callers may pass null.
        if (map == null) {
            extras = new HashMap();
        } else {
            extras = map;
        }
        EventReporter.reportSimpleEvent(str, i, str2, i2, str3, extras, System.currentTimeMillis(), true);
    }

    public static void reportWithLogin(String str, int i, String str2, Map map) {
        UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
        report(str, i, str2, loginRet.platform, loginRet.open_id, map);
    }
}
