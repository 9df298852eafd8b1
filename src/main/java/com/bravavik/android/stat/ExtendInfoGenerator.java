/*
 * Builds a JSON string recording whether four apps are installed, nested under apkInstallInfo, and
 * caches it in a static field so that later calls reuse the same text.
 */
package com.bravavik.android.stat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bravavik.android.app.InstallInfo;
import com.bravavik.android.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendInfoGenerator {

    public static String extendInfo = "";

    public static String generateExtendInfo() {
        try {
            // Once a non-empty string is cached it is returned as it is, so install checks run
            // only until the first successful build.
            if (!TextUtils.isEmpty(extendInfo)) {
                return extendInfo;
            }
            JSONObject jsonObject = new JSONObject();
            fillInstallInfo(jsonObject);
            extendInfo = jsonObject.toString();
            Logger2.info("YSDK.YSDKExtendInfoGenerator", "generateYsdkExtendInfo extendInfo= " + extendInfo);
            return extendInfo;
        } catch (Exception e) {
            Logger2.error("YSDK.YSDKExtendInfoGenerator", "generateYsdkExtendInfo " + e.getMessage());
        }
        return "";
    }

    /**
     * Any JSONException from put goes to the caller, and generateExtendInfo catches it.
     */
    public static void fillInstallInfo(@NonNull JSONObject jsonObject) throws JSONException {
        JSONObject child = new JSONObject();
        child.put("qqInstall", InstallInfo.getQqInstall());
        child.put("qqLiveInstall", InstallInfo.getQqLiveInstall());
        child.put("qqBrowserInstall", InstallInfo.getQqBrowserInstall());
        child.put("yybInstall", InstallInfo.getYybInstall());
        jsonObject.put("apkInstallInfo", child);
    }
}
