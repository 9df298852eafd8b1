/*
 * Reports the SDK and plugin versions as a remote event. The Builder collects both values, build
 * serialises them into the event's data JSON, and the base class wraps that with the fixed event
 * type into the payload. A JSONException while building leaves data as "none" instead of failing.
 */
package com.bravavik.android.event;

import com.bravavik.android.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报 CG 接入 SDK 初始化结果事件
 * data 字段说明
 * {
 *     ysdkVersion: string;    // YSDK 版本号
 *     ysdkPluginVersion: string;  // 接入 YSDK 插件版本号
 * }
 */
public class CgInitResultRemoteEvent extends AbstractRemoteEvent {
    public String data;

    public CgInitResultRemoteEvent() {
    }

    @Override
    public String getData() {
        return this.data;
    }

    @Override
    public String getEventType() {
        return "YSDK_CG_INIT_RESULT_EVENT";
    }

    public static class Builder {
        public String ysdkVersion;
        public String ysdkPluginVersion;

        public Builder() {
        }

        /**
         * build can be called more than once; each call makes a new event from the builder's
         * current values.
         */
        public CgInitResultRemoteEvent build() {
            CgInitResultRemoteEvent event = new CgInitResultRemoteEvent();
            try {
                String data = buildData();
                event.data = data;
            } catch (JSONException e) {
                Logger2.log("YSDK.YSDKCgInitResultRemoteEvent", e.getMessage());
                event.data = "none";
            }
            return event;
        }

        public Builder setYsdkVersion(String ysdkVersion) {
            this.ysdkVersion = ysdkVersion;
            return this;
        }

        /**
         * Stored under the JSON key ysdkPluginVersion; a version left null is omitted from the
         * data.
         */
        public Builder setPluginVersion(String pluginVersion) {
            this.ysdkPluginVersion = pluginVersion;
            return this;
        }

        public final String buildData() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ysdkVersion", ysdkVersion);
            jsonObject.put("ysdkPluginVersion", ysdkPluginVersion);
            return jsonObject.toString();
        }
    }
}
