/*
 * Sends one typed YSDK_Cloud_Yyb_Info event. It carries a caller-supplied source tag, the
 * cloud-environment flag and three identity fields, and is tagged with the platform and open id of
 * the current login.
 */
package com.bravavik.android.cglogin;

import androidx.annotation.NonNull;

import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

/**
 * yyb 参数上报
 */
public class YybInfoReporter {

    /**
     * identity must be non-null because toString is called on it first; when it comes from
     * YybIdentity's factories, its fields default to "", so the map values are not null.
     */
    public static void reportYybInfo(@NonNull String from, YybIdentity identity) {
        Logger2.info("YSDK_CG_LOGIN", "reportYybInfo " + identity.toString());

        Map<String, String> params = new HashMap<>();
        // The flag is sent as the string "1" or "0" because the params map holds only strings.
        params.put("isCloudEnv", FreeLoginManager.getInstance().isCloudEnv() ? "1" 
        : "0");
        params.put("cloudYybGuid", identity.getYybSourceGuid());
        params.put("cloudYybOpenId", identity.getOpenId());
        params.put("cloudYybInfoFrom", from);
        params.put("cloudYybInfoJson", identity.getYybInfoJson());

        // A fresh UserLoginRet is filled from LoginManager so the event carries the current
        // platform and open id.
        UserLoginRet ret = new UserLoginRet();
        LoginManager.getInstance().fillUserLoginRet(ret);
        EventReporter.reportTypedEvent("YSDK_Cloud_Yyb_Info",
                0, "report yyb info from " + from, ret.platform, ret.open_id,
                params, System.currentTimeMillis(), true, EventType.Default, "");
    }
}
