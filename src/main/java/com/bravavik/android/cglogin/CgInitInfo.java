/*
 * Cloud game initialisation settings read once from a JSON string: a guid, whether okhttp is
 * loaded dynamically, a login mode and a YybIdentity. Any failure gives the shared EMPTY instance
 * rather than a partly filled one.
 */
package com.bravavik.android.cglogin;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;

import org.json.JSONObject;

public class CgInitInfo {
    public static final CgInitInfo EMPTY = new CgInitInfo();

    public String guid = "";
    public boolean dynamicLoadOkhttp = false;

    /**
     * Keeps 6 only in EMPTY. Parsed instances take the JSON value, which is 0 when the key is
     * absent.
     */
    public int loginMode = 6;
    public YybIdentity yybIdentityInfo = YybIdentity.EMPTY;

    public static CgInitInfo parse(String cgInitInfo) {
        if (TextUtils.isEmpty(cgInitInfo)) {
            return EMPTY;
        }
        // The raw input is logged before parsing.
        Logger2.info("YSDK_CG_LOGIN", "createInitInfo data= " + cgInitInfo);
        try {
            CgInitInfo initInfo = new CgInitInfo();
            JSONObject initJson = new JSONObject(cgInitInfo);
            initInfo.guid = initJson.optString("guid");
            // Any nonzero value turns the flag on; 1 or 2 give true, and 0 or a missing key give
            // false.
            initInfo.dynamicLoadOkhttp = initJson.optInt("isDynamicLoadOkhttp") != 0;
            initInfo.loginMode = initJson.optInt("loginMode");
            initInfo.yybIdentityInfo = YybIdentity.parse(initJson);
            return initInfo;
        } catch (Exception e) {
            // A parse failure falls through to return EMPTY, so no partly filled instance escapes.
            Logger2.error("YSDK_CG_LOGIN", "createInitInfo fail." + e.getMessage());
        }

        return EMPTY;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public YybIdentity getYybIdentityInfo() {
        return yybIdentityInfo;
    }

    public boolean isDynamicLoadOkhttp() {
        return dynamicLoadOkhttp;
    }

    @Override
    public String toString() {
        return "CGInitInfo{" +
                "guid='" + guid + '\'' +
                ", dynamicLoadOkhttp=" + dynamicLoadOkhttp +
                ", loginMode=" + loginMode +
                ", yybIdentityInfo=" + yybIdentityInfo +
                '}';
    }
}
