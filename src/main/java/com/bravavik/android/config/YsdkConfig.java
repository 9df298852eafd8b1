/*
 * Holds one rules config: a guid white list, a channel switch, a version and a level name.
 * fromJson reads these from a JSON object through the Builder, whose setters forward to static
 * helpers that write the fields of a single instance. YsdkConfigManager stores the result under
 * its level.
 */
package com.bravavik.android.config;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class YsdkConfig {

    /**
     * Shared fallback, returned here for null input and by the manager. Its fields are public and
     * mutable, so writing to them changes it for every caller.
     */
    public static final YsdkConfig DEFAULT = new YsdkConfig();
    public final Set whiteList = new HashSet();

    public int getConfigVersion() {
        return configVersion;
    }

    public int configVersion;
    /**
     * Defaults to true here, but fromJson overwrites it with optBoolean, which gives false when
     * the key is absent.
     */
    public boolean cloudChannelSwitch = true;
    public String configLevel = "all";

    // Splits a comma separated guid list into the white list, skipping empty entries.
    public final void addToWhiteList(String guidList) {
        if (TextUtils.isEmpty(guidList)) {
            return;
        }
        // Entries are not trimmed: "a, b" stores "a" and " b". "a,,b" stores "a" and "b", because
        // the empty entry is skipped.
        String[] guids = guidList.split(",");
        for (String guid : guids) {
            if (TextUtils.isEmpty(guid)) {
                continue;
            }
            whiteList.add(guid);
        }

    }

    public String getConfigLevel() {
        return configLevel;
    }

    public static class Builder {
        public YsdkConfig config = new YsdkConfig();

       public Builder setWhiteListRaw(String whiteList) {
            YsdkConfig.setWhiteListRaw(config, whiteList);
            return this;
        }
        public Builder setConfigVersion(int configVersion) {
            YsdkConfig.setConfigVersion(config, configVersion);
            return this;
        }

        public Builder setCloudChannelSwitch(boolean cloudChannelSwitch) {
            YsdkConfig.setCloudChannelSwitch(config, cloudChannelSwitch);
            return this;
        }

        public Builder setConfigLevel(String configLevel) {
            YsdkConfig.setConfigLevel(config, configLevel);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so calling build twice gives the
         * same object.
         */
        public YsdkConfig build() {
            return config;
        }

    }


    public static YsdkConfig fromJson(JSONObject object) {
        if (object == null) {
            return YsdkConfig.DEFAULT;
        }
        // Missing keys give optString's empty string and optInt's 0, so a config without a level
        // gets level "" rather than "all".
        return new Builder()
                .setWhiteListRaw(object.optString("ysdk_rules_cloud_guid_white_list"))
                .setCloudChannelSwitch(object.optBoolean("ysdk_rules_cloud_channel_switch"))
                .setConfigVersion(object.optInt("ysdk_rules_version"))
                .setConfigLevel(object.optString("ysdk_rules_level"))
                .build();

    }

    public boolean isWhiteListed(String guid) {
        if (TextUtils.isEmpty(guid)) {
            return false;
        }

        return whiteList.contains(guid);
    }

    public YsdkConfig() {
    }

    public static void setWhiteListRaw(YsdkConfig config, String whiteList) {
        config.addToWhiteList(whiteList);
    }

    /**
     * The static setters return the value they assign; the Builder ignores it.
     */
    public static boolean setCloudChannelSwitch(YsdkConfig config, boolean cloudChannelSwitch) {
        config.cloudChannelSwitch = cloudChannelSwitch;
        return cloudChannelSwitch;
    }

    public static int setConfigVersion(YsdkConfig config, int configVersion) {
        config.configVersion = configVersion;
        return configVersion;
    }

    public static String setConfigLevel(YsdkConfig config, String configLevel) {
        config.configLevel = configLevel;
        return configLevel;
    }

    public boolean isCloudChannelSwitch() {
        return cloudChannelSwitch;
    }

    @Override
    public String toString() {
        return "YSDKConfig{" +
                "cloudChannelSwitch=" + cloudChannelSwitch +
                ", configLevel='" + configLevel + '\'' +
                ", configVersion=" + configVersion +
                '}';
    }
}
