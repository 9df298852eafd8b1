/*
 * Stand-in for the Qimei device-id SDK (a device-id service, not rebuilt here): one instance per
 * app key; its strategy records which identifiers may be collected and the values given by hand;
 * init() records the context.
 */
package com.tencent.ydk.qimei.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QimeiSDK {
    private static final Map<String, QimeiSDK> INSTANCES = new HashMap<>();

    public final String appKey;
    private final Strategy strategy = new Strategy();
    private String appVersion;
    private Context context;

    private QimeiSDK(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized QimeiSDK getInstance(String appKey) {
        QimeiSDK sdk = INSTANCES.get(appKey);
        if (sdk == null) {
            sdk = new QimeiSDK(appKey);
            INSTANCES.put(appKey, sdk);
        }
        return sdk;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public QimeiSDK setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public void init(Context context) {
        this.context = context;
    }

    public static class Strategy {
        public final Map<String, Boolean> enabled = new HashMap<>();
        public String androidId;
        public String buildModel;

        private Strategy enable(String what, boolean on) {
            enabled.put(what, on);
            return this;
        }

        public Strategy enableOAID(boolean on) { return enable("oaid", on); }
        public Strategy enableIMEI(boolean on) { return enable("imei", on); }
        public Strategy enableIMSI(boolean on) { return enable("imsi", on); }
        public Strategy enableAndroidId(boolean on) { return enable("androidId", on); }
        public Strategy enableMAC(boolean on) { return enable("mac", on); }
        public Strategy enableCid(boolean on) { return enable("cid", on); }
        public Strategy enableProcessInfo(boolean on) { return enable("processInfo", on); }
        public Strategy enableBuildModel(boolean on) { return enable("buildModel", on); }

        public Strategy setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Strategy setBuildModel(String buildModel) {
            this.buildModel = buildModel;
            return this;
        }
    }
}
