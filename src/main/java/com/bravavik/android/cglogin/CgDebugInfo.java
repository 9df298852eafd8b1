/*
 * Holds four debug strings sent by the cloud game side. parse reads them from a JSON object, and
 * CgDebugDialog appends them to its rows.
 */
package com.bravavik.android.cglogin;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;

import org.json.JSONObject;

public class CgDebugInfo {
    /**
     * A shared instance with all four fields "", returned for missing input.
     */
    public static final CgDebugInfo EMPTY = new CgDebugInfo();

    public String guid = "";
    public String deviceId = "";
    public String extraData = "";
    public String openId = "";

    /**
     * An empty string or "none" returns the shared EMPTY. Malformed JSON is logged and returns a
     * new instance whose fields are all still "". A key missing from valid JSON also reads as ""
     * through optString.
     */
    public static CgDebugInfo parse(String dataFromCG) {
        if(TextUtils.isEmpty(dataFromCG) || "none".equals(dataFromCG)) {
            return EMPTY;
        }
        CgDebugInfo cgDebugInfo = new CgDebugInfo();
        try {
            JSONObject dataJson = new JSONObject(dataFromCG);
            cgDebugInfo.guid = dataJson.optString("guid");
            cgDebugInfo.openId = dataJson.optString("openid");
            cgDebugInfo.deviceId = dataJson.optString("deviceId");
            cgDebugInfo.extraData = dataJson.optString("extraData");
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "parseCGDebugInfo fail." + e.getMessage());
        }

        return cgDebugInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getGuid() {
        return guid;
    }

    public String getOpenId() {
        return openId;
    }
}
