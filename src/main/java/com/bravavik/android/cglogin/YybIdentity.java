/*
 * Holds yyb identity fields parsed from JSON, with a shared EMPTY instance for when there is
 * nothing to parse. fromCgInfo reads the yyb_extra entry as JSON text and parses it, while parse
 * reads the same four keys directly from an object. In both, missing keys become empty strings.
 */
package com.bravavik.android.cglogin;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class YybIdentity {
    /**
     * Shared by every empty result; its fields are public and mutable, so callers must not write
     * to a returned instance.
     */
    public static final YybIdentity EMPTY = new YybIdentity();

    public String yybGuid = "";
    public String yybSourceGuid = "";
    public String openId = "";   //yyb  的 openId
    public String yybInfoJson = "";

    /**
     * optString turns an absent yyb_extra into "" and so returns EMPTY; a nested object value
     * becomes its JSON text and parses normally. If the text is not valid JSON, the error is
     * logged and a fresh all-empty identity is returned instead of EMPTY.
     */
    public static YybIdentity fromCgInfo(JSONObject jsonPluginInvokeParam) {
        if (jsonPluginInvokeParam == null) {
            return EMPTY;
        }

        Logger2.info("YSDK_CG_LOGIN", "parseFromCGInfo= " + jsonPluginInvokeParam.toString());

        String yybExtraStr = jsonPluginInvokeParam.optString("yyb_extra");
        if (TextUtils.isEmpty(yybExtraStr)) {
            Logger2.info("YSDK_CG_LOGIN", "parseFromCGInfo yybExtraStr == null");
            return EMPTY;
        }

        YybIdentity identity = new YybIdentity();
        try {
            JSONObject jsonYybExtra = new JSONObject(yybExtraStr);
            identity.yybGuid = jsonYybExtra.optString("yybGuid", "");
            identity.yybSourceGuid = jsonYybExtra.optString("yybSourceGuid", "");
            identity.openId = jsonYybExtra.optString("openId", "");
            identity.yybInfoJson = jsonYybExtra.optString("yybInfoJson", "");
        } catch (JSONException e) {
            Logger2.warn("YSDK_CG_LOGIN", "parseFromCGInfo fail " + e.getMessage());
        }
        return identity;
    }

    /**
     * Expects the yyb_extra content itself, unlike fromCgInfo, and cannot throw on odd content
     * because only opt getters are used.
     */
    public static YybIdentity parse(JSONObject jsonYybExtra) {
        if (jsonYybExtra == null) {
            return EMPTY;
        }

        Logger2.info("YSDK_CG_LOGIN", "parse= " + jsonYybExtra.toString());

        YybIdentity identity = new YybIdentity();
        identity.yybGuid = jsonYybExtra.optString("yybGuid", "");
        identity.yybSourceGuid = jsonYybExtra.optString("yybSourceGuid", "");
        identity.openId = jsonYybExtra.optString("openId", "");
        identity.yybInfoJson = jsonYybExtra.optString("yybInfoJson", "");
        return identity;
    }

    public String getYybInfoJson() {
        return yybInfoJson;
    }

    public String getOpenId() {
        return openId;
    }

    public String getYybSourceGuid() {
        return yybSourceGuid;
    }

    @Override
    public String toString() {
        // The result of toString is what YybInfoReporter logs.
        return "YybIdentityInfo{" +
                "guid='" + yybGuid + '\'' +
                ", yybSourceGuid='" + yybSourceGuid + '\'' +
                ", yybOpenId='" + openId + '\'' +
                ", yybInfoJson='" + yybInfoJson + '\'' +
                '}';
    }
}
