/*
 * Static helpers that add groups of report fields to a caller's map: business, failure, login,
 * device, app, event, location, plugin, sequence and cloud fields. Each fill method creates a
 * HashMap when given null and returns the map it filled. EventReporter chains them on one map, and
 * fillCommonParams and fillReportParams are shorter chains built from the same helpers. The shared
 * static state is a cached Context, a uuid kept in SharedPreferences, and a counter that numbers
 * each filled report. Several helpers catch their own failures and pass them to
 * EventReporter.reportError, which writes into the same map.
 */
package com.bravavik.android.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bravavik.android.app.AppInfo;
import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.device.NetworkUtil;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.user.MidasInfo;
import com.bravavik.android.common.UrlUtils;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.ReportSession;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class ReportParams {

    /**
     * The next number that fillSequenceParams writes; it starts at 1 and goes back to 1 through
     * resetSequence.
     */
    public static int sequence = 1;
    /**
     * Filled from ShellEnvironment on the first getContext call that returns non-null.
     */
    public static Context context;
    /**
     * Empty until getUuid loads the value from preferences or creates it.
     */
    public static String uuid = "";

    /**
     * While ShellEnvironment returns null the field stays null and is requested again on the next
     * call; callers such as fillAppParams dereference the result.
     */
    public static Context getContext() {
        if (context == null) {
            context = ShellEnvironment.getInstance().getContext();
        }
        return context;
    }

    /**
     * Lookup order is the static cache, then the "uuid" key in YSDK_STAT_CONFIG preferences, then
     * a new random value that is saved back.
     */
    public static String getUuid(Context context) {
        try {
            if (TextUtils.isEmpty(uuid)) {
                SharedPreferences sp = context.getSharedPreferences("YSDK_STAT_CONFIG", Context.MODE_PRIVATE);
                if (sp.contains("uuid")) {
                    uuid = sp.getString("uuid", "");
                }

                if (TextUtils.isEmpty(uuid)) {
                    // A random UUID with its dashes removed, which is 32 hex characters.
                    uuid = UUID.randomUUID().toString().replace("-", "");

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("uuid", uuid);
                    // apply saves in the background, while later calls read the static cache.
                    editor.apply();
                }
            }
        } catch (Exception e) {
            // The error is reported and whatever is cached is returned, which may be empty.
            EventReporter.reportError(null, e);
        }

        return uuid;
    }

    /**
     * The user step passes "" and 0, so putLoginParams falls back to the current login. The casts
     * hold because each helper returns the same map it was given when that map is non-null.
     */
    public static HashMap fillCommonParams(HashMap params) {
        if (params == null) {
            params = new HashMap();
        }
        params = (HashMap) fillDeviceParams(params);
        params = (HashMap) fillUserParams(params, "", 0);
        params = (HashMap) fillAppParams(params);
        return params;
    }

    public static Map fillFailParams(int errorCode, String errorMsg, int ePlatform, String openid,
                                     Map param) {
        if (param == null) {
            param = new HashMap();
        }
        param.put("ysdkEnv", EnvType.getEnvType());
        // The platform number is written as text, for example 2 becomes "2".
        param.put("paltform", "" + ePlatform);
        param.put("param_FailCode", "" + errorCode);
        param.put("detail_msg", errorMsg);
        param.put("sdk_tag", ShellEnvironment.getInstance().getSdkTag());
        param.put("sdk_o_tag", ShellEnvironment.getInstance().getSdkTag());
        param.put("timestamp",
                String.valueOf(System.currentTimeMillis()));

        // Platform 2 takes the WeChat app id; every other value, including 0, takes the QQ app id.
        param.put(
                "appid",
                2 == ePlatform ? ShellEnvironment.getInstance().getWxAppId() : ShellEnvironment
                        .getInstance().getQqAppId());
        // String concatenation turns a null openid into the text "null".
        param.put("open_id", "" + openid);
        return param;
    }

    public static Map fillAppParams(Map param) {

        if (param == null) {
            param = new HashMap();
        }

        // getContext must return a non-null Context here, and nothing in this method catches a
        // failure.
        param.put("package_name", getContext().getPackageName());
        param.put("channel_id", ShellEnvironment.getInstance().getChannelId());
        param.put("app_name", AppInfo.getAppName(getContext()));
        param.put("app_version", AppInfo.getAppVersion(getContext()));
        param.put("appVersionName", ShellEnvironment.getInstance().getVersionName());
        param.put("appVersionCode", String.valueOf(ShellEnvironment.getInstance().getVersionCode()));
        //增加ysdk_extend_info信息
        param.put("ysdk_extend_info", ExtendInfoGenerator.generateExtendInfo());
        return param;
    }

    public static Map fillUserParams(Map param, String openid, int ePlatform) {

        if (param == null) {
            param = new HashMap();
        }

        try {
            // On failure the error is reported and the map is returned with the login fields
            // written so far.
            putLoginParams(param, openid, ePlatform);
        } catch (Throwable e) {
            EventReporter.reportError(param, e);
        }

        return param;
    }

    public static Map fillEventParams(Map param, String failedEventName,
                                      long startTime, int errorCode, String errorMsg, int ePlatform, Map params) {
        if (param == null) {
            param = new HashMap();
        }

        try {
            param.put("event_code", failedEventName);
            // event_time is the caller's start time, not the current time.
            param.put("event_time", String.valueOf(startTime));

            // When params is null, a new local map receives these fields, and only its encoded
            // form is kept in event_value.
            if (params == null) {
                params = new HashMap();
            }

            params.put("architecture", "");
            params.put("is_64ibt", "");
            params.put("cpu_model", "");
            params.put("cpu_core_number", String.valueOf(DeviceInfo2.getCpuCoreNumber()));
            params.put("param_FailCode", "" + errorCode);
            params.put("detail_msg", errorMsg);
            params.put("appid",
                    2 == ePlatform ? ShellEnvironment.getInstance().getWxAppId() : ShellEnvironment.getInstance().getQqAppId());
            params.put("open_platform_id", ShellEnvironment.getInstance().getQqAppId());
            // The app fields are added to the inner map before encoding, so they also appear
            // inside event_value.
            params = fillAppParams(params);

            // encodeParams casts each key and value to String, so every value in this map must be
            // a String or null.
            String paramsStr = encodeParams(params);
            param.put("event_value", paramsStr);
			param.put("event_value_format", "1");
        } catch (Throwable e) {
            EventReporter.reportError(param, e);
        }

        return param;
    }

    public static Map fillBizParams(Map param) {
        if (param == null) {
            param = new HashMap();
        }

        param.put("biz_id", "ysdk");
        param.put("open_platform_id", ShellEnvironment.getInstance().getQqAppId());

        return param;
    }

    public static void resetSequence() {
        ReportParams.sequence = 1;
    }

    /**
     * An empty openid replaces both the openid and the platform with the current login's values,
     * so the platform passed in is then ignored.
     */
    public static void putLoginParams(Map params, String openid,
                                       int playform) {

        if (TextUtils.isEmpty(openid)) {
            UserLoginRet ret = LoginManager.getInstance().getUserLoginRet();
            openid = ret.open_id;
            playform = ret.platform;
        }

        // 1: QQ, 7: guest, 2: WX
        switch (playform) {
            case 1:
                params.put("login_type", "qq");
                params.put("login_id", openid);
                break;
            case 7:
                params.put("login_type", "guest");
                params.put("login_id", openid);
                break;
            case 2:
                params.put("login_type", "wx");
                params.put("login_id", openid);
                break;
            default:
                // Unknown platforms are labelled by their number, for example 5 gives login_type
                // "5".
                params.put("login_type", String.valueOf(playform));
                params.put("login_id", openid);
                break;
        }

        params.put("user_id", openid);
        params.put("qimei", StatReporter.getQimei());
        params.put("qimei36", DeviceInfo2.getQimei36());
        params.put("imei", StatReporter.getInstance().getImei());
        // Some keys are stored with a null value, so readers of the map must allow nulls.
        params.put("imei1", null);
        params.put("imei2", null);
        params.put("imsi1", "");
        params.put("mac", "");
        // On first use this can read from or write to SharedPreferences through getUuid.
        params.put("uuid", getUuid(getContext()));
        params.put("oaid", DeviceInfo2.getOaid());
        params.put("guid", null);
        params.put("country", Locale.getDefault().getCountry());
        params.put("timezone", TimeZone.getDefault().getID());
        params.put("yyb_installed", StatReporter.getYybInstalled());
    }

    public static void putCloudParams(Map param) {
        // Outside a cloud environment the value is the literal "source".
        param.put("cloudBusinessPlatformId", FreeLoginManager.getInstance().isCloudEnv() ? MidasInfo.getBusinessPlatformId() : "source");
    }

    public static Map fillDeviceParams(Map param) {
        if (param == null) {
            param = new HashMap();
        }

        try {
            //YSDK
            param.put("sdk_version", ShellEnvironment.getInstance().getSdkVersion());
            param.put("sdk_o_version", ShellEnvironment.getInstance().getSdkVersion());

            //设备
            param.put("android_id", DeviceInfo2.getAndroidId(ShellEnvironment.getInstance().getContext()));
            param.put("android_id_sdcard", DeviceInfo2.getAndroidIdSdcard(ShellEnvironment.getInstance().getContext()));
            // ip and wifi_bssid are always sent as the constant "-1".
            param.put("ip", "-1");
            param.put("locale", Locale.getDefault().toString());
            param.put("network_type", NetworkUtil.getNetworkType(getContext()));
            param.put("wifi_bssid", "-1");
            param.put("brand", DeviceInfo2.getBrand());
            param.put("model", DeviceInfo2.getModel());
            param.put("pay_brand", DeviceInfo2.getBrand());
            param.put("pay_model", DeviceInfo2.getModel());

            //分辨率和密度
            param.put("resolution", DeviceInfo2.getResolution(getContext()));
            param.put("dpi", String.valueOf(DeviceInfo2.getDpi(getContext())));

            //系统
            param.put("os_type", "android");
            param.put("os_version", DeviceInfo2.getOsVersion());

            //YSDK
            param.put("ysdk_version", ShellEnvironment.getInstance().getSdkVersion());

            param.put("media_type", AppInfo.getMediaType(getContext()));
            param.put("media_version", AppInfo.getAppVersion(getContext()));
            param.put("media_channel", ShellEnvironment.getInstance().getChannelId());

            // The same session fields are also written by fillReportParams for error events.
            param.put("session_id", ReportSession.getSessionId());
            param.put("session_start_time", ReportSession.getStartTime());
            param.put("last_session_id", ReportSession.getLastSessionId());

            param.put("sn", "");

        } catch (Throwable e) {
            // The fields after the failing put are left out, and reportError adds its own fields
            // into this same map.
            EventReporter.reportError(param, e);
        }

        return param;
    }

    /**
     * Used by EventReporter.reportError; the sequence step means each error event also uses up a
     * sequence number.
     */
    public static Map fillReportParams(Map param) {
        if (param == null) {
            param = new HashMap();
        }
        try {
            //biz params
            param = fillBizParams(param);

            //sequence params
            param = fillSequenceParams(param);

            param.put("app_name", AppInfo.getAppName(getContext()));
            param.put("media_type", AppInfo.getMediaType(getContext()));
            param.put("media_version", AppInfo.getAppVersion(getContext()));
            param.put("media_channel", ShellEnvironment.getInstance().getChannelId());
            param.put("source_channel", ShellEnvironment.getInstance().getSourceChannel());
            param.put("source_cloud_channel", FreeLoginManager.getInstance().getCloudChannelId());
            param.put("session_id", ReportSession.getSessionId());
            param.put("session_start_time", ReportSession.getStartTime());
            param.put("last_session_id", ReportSession.getLastSessionId());
        } catch (Exception e2) {
            // Sends directly through StatReporter, because EventReporter.reportError would call
            // this method again.
            StatReporter.getInstance().reportEvent("YSDK_Report_Error", false, -1, -1,
                    param, null, true);
        }
        return param;
    }

    /**
     * Every location field is written as the constant "-1".
     */
    public static Map fillLocationParams(Map map) {
        if (map == null) {
            map = new HashMap();
        }

        try {
            map.put("longitude", "-1");
            map.put("latitude", "-1");
            map.put("province", "-1");
            map.put("city", "-1");
            map.put("district", "-1");
        } catch (Throwable e) {
            EventReporter.reportError(map, e);
        }

        return map;
    }

    public static Map fillPluginParams(Map map) {
        if (map == null) {
            map = new HashMap();
        }

        try {
            // The loaded plugin version and the host version are stored as text.
            map.put("plugin_version", String.valueOf(PluginManager
                    .getInstance().getLoadedPluginVersion()));
            map.put("plugin_host_version",
                    String.valueOf(PluginManager.PLUGIN_HOST_VERSION));
        } catch (Throwable e) {
            EventReporter.reportError(map, e);
        }

        return map;
    }

    /**
     * Each call uses up one number: the first call after resetSequence writes "1" and leaves the
     * counter at 2. log_id is a fresh 32-hex-character random value.
     */
    public static Map fillSequenceParams(Map params) {
        if (params == null) {
            params = new HashMap();
        }
        String logId = UUID.randomUUID().toString().replace("-", "");
        params.put("sequence", String.valueOf(sequence++));
        params.put("report_type", "0");
        params.put("log_id", logId);
        params.put("log_version", ShellEnvironment.getInstance().getSdkVersion());
        return params;
    }

    // Joins encoded key=value pairs with "&", encodes the result again and terminates it with ";"
    public static String encodeParams(@NonNull Map param) {
        StringBuilder builder = new StringBuilder();
        // The unchecked cast assumes String keys and values; each is cast when it is passed to
        // UrlUtils.encode.
        Set<Map.Entry<String, String>> entrySet = param.entrySet();
        int count = 0;
        for (Map.Entry<String, String> entry : entrySet) {
            // Null entries are skipped and produce no separator.
            if (entry != null) {
                // count only tracks whether the first pair has been written, so "&" appears only
                // between pairs; {a=1, b=2} builds "a=1&b=2" in the map's iteration order.
                if (count == 0) {
                    builder.append(UrlUtils.encode(entry.getKey()));
                    builder.append("=");
                    builder.append(UrlUtils.encode(entry.getValue()));
                    count++;
                } else {
                    builder.append("&");
                    builder.append(UrlUtils.encode(entry.getKey()));
                    builder.append("=");
                    builder.append(UrlUtils.encode(entry.getValue()));
                }
            }
        }
        // An empty map gives the encoded empty string followed by ";".
        return UrlUtils.encode(builder.toString()) + ";";
    }
}
