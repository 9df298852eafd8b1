/*
 * Parses a guid and a plugin version from the yyb_extra object of a JSON input. The shared EMPTY
 * instance is returned when the input or yyb_extra is missing or when parsing throws.
 */
package com.bravavik.android.cglogin;

import com.bravavik.android.log.Logger2;

import org.json.JSONObject;

public class YybInfo {
    public static final YybInfo EMPTY = new YybInfo();

    public String guid = "";
    public int pluginVersion = 0;

    public static YybInfo fromCgInfo(JSONObject input) {
        if (input == null) {
            return EMPTY;
        }

        return parse(input);
    }

    public static YybInfo parse(JSONObject input) {
        try {
            YybInfo yybInfo = new YybInfo();
            // Here yyb_extra must be a nested JSON object: a string value makes optJSONObject
            // return null and yields EMPTY.
            JSONObject jsonYybExtra = input.optJSONObject("yyb_extra");
            if (jsonYybExtra == null) {
                return EMPTY;
            }

            yybInfo.guid = jsonYybExtra.optString("guid");
            jsonYybExtra.optString("deviceId");
            // optInt gives 0 when the key is absent or not numeric, and 0 fails the plugin version
            // check.
            yybInfo.pluginVersion = jsonYybExtra.optInt("yybPluginVersion");
            return yybInfo;
        } catch (Exception e) {
            Logger2.warn("YSDK", e.getMessage());
            return EMPTY;
        }
    }

    public String getGuid() {
        return guid;
    }

    public int getPluginVersion() {
        return pluginVersion;
    }

    /**
     * 判断桌面插件版本是否支持
     */
    public boolean isPluginVersionSupported() {
        // Example: versions 54 and above pass, while 53, or a missing version read as 0, do not.
        return pluginVersion >= 54;
    }

    @Override
    public String toString() {
        return "YybInfo{" +
                "guid='" + guid + '\'' +
                ", yybPluginVersion=" + pluginVersion +
                '}';
    }
}
