/*
 * Builds the query string and signed parameters for a backend API call, and turns the HTTP outcome
 * into a JSON or string callback. A subclass supplies the base URL and the two response handlers.
 * getUrl joins the shared domain, rewritten through HttpDnsManager, with the path given to the
 * constructor. buildSignedQuery merges common app, account, device and store-install parameters
 * with extra device parameters; only the extra ones are signed, using the timestamp taken from the
 * common map. The callback field routes each result to a handler and reports it, measuring cost
 * from startTime, which stays 0 unless set.
 */
package com.tencent.ysdk.shell.framework.request;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.common.AccountUtils;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.common.UrlUtils;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.cglogin.CgInfo;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.app.AppInfo;
import com.bravavik.android.app.PackageUtil;
import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.device.NetworkUtil;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.request.crypto.SignCipher;
import com.tencent.ysdk.shell.framework.request.crypto.SignUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public abstract class ApiRequest {

    /**
     * Both statics are shared by every request instance, so once filled from the shell config they
     * are reused without rereading it.
     */
    public static String domain = "";
    public static String originHostName = "";

    public String path = "";
    public long startTime = 0;

    /**
     * A null body makes BaseHttpRequest.send issue a GET; a non-null body is sent as a POST.
     */
    public byte[] body = null;
    /**
     * When non-empty, BaseHttpRequest.send turns these entries into Cookie header pairs rather
     * than query parameters.
     */
    public HashMap params = new HashMap();
    /**
     * When false, buildExtraParams leaves out imei, qimei and imei2; qimei36 is added either way.
     */
    public boolean includeImei = true;


    /**
     * A null or empty path is stored as "", so getUrl then yields the bare domain.
     */
    public ApiRequest(String urlPath) {
        if (TextUtils.isEmpty(urlPath)) {
            Logger2.info("YSDK_REQUEST", "path is null");
            path = "";
        } else {
            path = urlPath;
        }
    }

    /**
     * For the WX platform the id must be non-empty and start with "wx"; every other platform uses
     * the QQ app id, which must parse to a positive long. A bad value throws RuntimeException, and
     * a non-numeric QQ id throws NumberFormatException from parseLong.
     */
    private String getAppId(ePlatform platform) {
        String appId;
        if (platform.val() == ePlatform.WX.val()) {
            appId = ShellEnvironment.getInstance().getWxAppId();
            if (TextUtils.isEmpty(appId) || !appId.startsWith("wx")) {
                throw new RuntimeException("应用WXAppid配置错误，请检查YSDKConfig.ini");
            }
        } else {
            appId = ShellEnvironment.getInstance().getQqAppId();
            if (TextUtils.isEmpty(appId) || Long.parseLong(appId) <= 0) {
                throw new RuntimeException("应用QQAppid配置错误，请检查YSDKConfig.ini");
            }
        }
        return appId;
    }

    /**
     * Returns "" when the string is empty or is only a leading "&"; otherwise strips that one
     * leading "&", so "&a=1&b=2" is signed as "a=1&b=2" together with the timestamp.
     */
    private String sign(String timestamp, String params) {

        if (TextUtils.isEmpty(params)) { return ""; }

        if (params.startsWith("&")) {
            params = params.substring(1);
        }
        if (TextUtils.isEmpty(params)) { return ""; }

        String sig = SignCipher.getInstance().sign(timestamp, params);

        return sig;
    }

    /**
     * Loads the configured host into the static domain on first use; an empty host returns "" and
     * is looked up again on the next call. A non-empty result goes through HttpDnsManager, which
     * may swap the hostname for a resolved address.
     */
    private String getDomain() {
        if (AccountUtils.isEmpty(domain)) {
            domain =  ShellEnvironment.getInstance().getHost();
            if (AccountUtils.isEmpty(domain)) {
                Logger2.warn("YSDK_REQUEST", "Domain is not found in config file");
                return "";
            } else {
                return HttpDnsManager.getInstance().resolveUrl(domain);
            }
        } else {
            return HttpDnsManager.getInstance().resolveUrl(domain);
        }
    }

    /**
     * Each entry becomes "&key=value" with no encoding here; values that need it are URL-encoded
     * when put in the map. For example, {a=1} gives "&a=1". HashMap iteration order is not fixed.
     */
    private String encodeMap(Map parameter) {

        StringBuilder paramBuffer = new StringBuilder();

        Set<Map.Entry> kv = parameter.entrySet();
        for (Map.Entry entry : kv) {
            paramBuffer.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }

        return paramBuffer.toString();
    }

    public abstract String getBaseUrl();

    /**
     * Hook that BaseHttpRequest.send calls after its own connection settings, so a subclass can
     * add headers or override those settings.
     */
    public void prepareConnection(HttpURLConnection conn) {
    }

    public abstract void onJsonResponse(int status, JsonResponse data);

    public abstract void onStringResponse(int status, String data);

    public String getUrl() {
        return getDomain() + path;
    }

    /**
     * Same as buildSignedQuery with no extra map; buildExtraParams still adds the device
     * parameters that get signed.
     */
    public String buildRequestQuery(ePlatform platform, String openId) {

        return buildSignedQuery(platform, openId, null);
    }

    public String buildSignedQuery(ePlatform platform, String openId, Map extra) {

        Map commonParams = buildCommonParams(platform, openId);
        Map extraParams = buildExtraParams(extra);

        String timestamp = (String) commonParams.get("timestamp");

        String commonParamsStr = encodeMap(commonParams);
        // extraParams always holds at least qimei36, operator and apn, so the signed part is never
        // empty. The extra pairs reach the query only as the sf value produced by SignCipher, not
        // as plain key=value text.
        String sig = buildSignedBody(timestamp, extraParams);
        // commonParamsStr already starts with "&", so the result looks like
        // "&timestamp=…&appid=…&sk=default&sf=…".
        return commonParamsStr + "&" + sig;
    }

    /**
     * A null or empty map returns "". Otherwise the pairs are joined as "&k=v" and sign drops the
     * leading "&"; for example, {apn=x} with timestamp t signs "apn=x".
     */
    public String buildSignedBody(String timestamp, Map params) {

        StringBuilder paramBuffer = new StringBuilder();

        if (params == null || params.isEmpty()) {
            return "";
        }
        Set<Map.Entry> kv = params.entrySet();
        for (Map.Entry entry : kv) {
            paramBuffer.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }

        return "sk=default&sf=" + sign(timestamp, paramBuffer.toString());
    }


    /**
     * Any platform other than QQ or WX is treated as QQ for the app id and signature, while
     * loginplatform still carries the caller's platform value.
     */
    public Map buildCommonParams(ePlatform platform, String openId) {

        Map params = new HashMap<>();

        // ePlatform
        ePlatform ePlatform = platform;
        if (ePlatform.QQ != platform && ePlatform.WX != platform) {
            ePlatform = ePlatform.QQ;
        }

        // The same millisecond string goes into the map and into signRequest, and buildSignedQuery
        // later reads it back as a String to sign the extras.
        String time = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", time);
        params.put("appid", getAppId(ePlatform));

        String sig = "";

        // If signRequest throws, the error is reported and logged and sig stays "", so the map is
        // still built with an empty sig.
        try {
            sig = SignUtil.signRequest(time, getAppId(ePlatform), openId, ShellEnvironment.getInstance().getSdkVersion());
        } catch (Exception e) {
            EventReporter.reportError(null, e);
            Logger2.error("YSDK_REQUEST", e);
        }

        params.put("sig", sig);
        params.put("version", UrlUtils.encode(ShellEnvironment.getInstance().getSdkVersion()));
        params.put("openid", UrlUtils.encode(openId));
        params.put("loginplatform", platform.val());
        params.put("pay_os", Build.VERSION.SDK_INT);
        params.put("ysdk_plugin_version", UrlUtils.encode(String.valueOf(PluginManager.getInstance().getLoadedPluginVersion())));
        params.put("is_cloud_env", FreeLoginManager.getInstance().isCloudEnv() ? 1 : 0);

        CgInfo cgInfo = FreeLoginManager.getInstance().getCgInfo();
        // yyb_guid is added only when the yyb info exists and has a non-empty guid.
        if (cgInfo.getYybInfo() != null && !TextUtils.isEmpty(cgInfo.getYybInfo().getGuid())) {
            params.put("yyb_guid", cgInfo.getYybInfo().getGuid());
        }
        params.put("source_channel", ShellEnvironment.getInstance().getSourceChannel());
        // If reading the yyb package or its label throws, yyb_install is forced to 0.
        // anti_hope_switch is put again after this block, so it is present either way.
        try {
            PackageInfo yybInfo = PackageUtil.getYybPackageInfo();
            if (yybInfo != null) {
                params.put("yyb_install", UrlUtils.encode(String.valueOf(1)));
                params.put("yyb_vername", UrlUtils.encode(String.valueOf(yybInfo.versionName)));
                params.put("yyb_vercode", UrlUtils.encode(String.valueOf(yybInfo.versionCode)));
                ApplicationInfo appInfo = yybInfo.applicationInfo;
                PackageManager pm = ShellEnvironment.getInstance().getContext().getPackageManager();
                CharSequence appName = appInfo.loadLabel(pm);
                params.put("yyb_app", UrlUtils.encode(String.valueOf(appName)));
            } else {//未安装应用商店
                params.put("yyb_install", UrlUtils.encode(String.valueOf(0)));
            }
            params.put("anti_hope_switch", ShellEnvironment.getInstance().getAntiHopeSwitch());
        } catch (Exception e) {
            params.put("yyb_install", UrlUtils.encode(String.valueOf(0)));
            Logger2.warn("YSDK_REQUEST", "get YYBInstallInfo err");
        }

        params.put("app_name", UrlUtils.encode(AppInfo.getAppName(ShellEnvironment.getInstance().getContext())));
        params.put("app_version", UrlUtils.encode(AppInfo.getAppVersion(ShellEnvironment.getInstance().getContext())));
        params.put("qq_appid", UrlUtils.encode(ShellEnvironment.getInstance().getQqAppId()));
        params.put("wx_appid", UrlUtils.encode(ShellEnvironment.getInstance().getWxAppId()));
        params.put("offerid", UrlUtils.encode(ShellEnvironment.getInstance().o()));
        params.put("channel_id", UrlUtils.encode(ShellEnvironment.getInstance().getChannelId()));
        params.put("orientation", UrlUtils.encode(String.valueOf(DeviceInfo2.getOrientation(ShellEnvironment.getInstance().getContext()))));
        params.put("resolution", UrlUtils.encode(DeviceInfo2.getResolution(ShellEnvironment.getInstance().getContext())));
        params.put("anti_hope_switch", ShellEnvironment.getInstance().getAntiHopeSwitch());

        return params;
    }

    /**
     * Caller entries are copied first, so the device keys put afterwards replace any caller key of
     * the same name, such as apn. Brand and model are added only when non-empty.
     */
    public Map buildExtraParams(Map extra) {

        Map params = new HashMap();
        if (extra != null && !extra.isEmpty()) {
            params.putAll(extra);
        }

        if (!TextUtils.isEmpty(DeviceInfo2.getBrand())) {
            params.put("pay_brand", UrlUtils.encode(DeviceInfo2.getBrand()));
        }
        if (!TextUtils.isEmpty(DeviceInfo2.getModel())) {
            params.put("pay_model", UrlUtils.encode(DeviceInfo2.getModel()));
        }
        if (includeImei) {
            params.put("imei", UrlUtils.encode(""));
            params.put("qimei", UrlUtils.encode(DeviceInfo2.getQimei()));
            params.put("imei2", UrlUtils.encode(DeviceInfo2.getImei2(ShellEnvironment.getInstance().getContext())));
        }
        params.put("qimei36", UrlUtils.encode(DeviceInfo2.getQimei36()));

        params.put("operator", UrlUtils.encode(NetworkUtil.getOperator(ShellEnvironment.getInstance().getContext())));
        params.put("apn", UrlUtils.encode(NetworkUtil.getApn(ShellEnvironment.getInstance().getContext())));

        return params;
    }

    public String getOriginHostName() {
        if (!AccountUtils.isEmpty(originHostName)) {
            return originHostName;
        } else {
            originHostName = ShellEnvironment.getInstance().getHost().replace("https://", "").replace("http://", "");
            if (AccountUtils.isEmpty(originHostName)) {
                Logger2.warn("YSDK_REQUEST", "OriginHostName is not found in config file");
                return "";
            } else {
                Logger2.warn("YSDK_REQUEST", "OriginHostName=" + originHostName);
                return originHostName;
            }
        }
    }

    /**
     * Turns each transport outcome into a call to onStringResponse or onJsonResponse and reports
     * it through reportStatus.
     */
    public HttpCallback callback = new HttpCallback() {
        @Override
        public void onFailure(int statusCode, String error) {
            // A status of 300 or below, including 0, maps to 100000; anything above 300 maps to
            // 100102. For example, 404 gives 100102 and 0 gives 100000.
            int errorcode = 100000;
            if (statusCode != 0 && statusCode > 300) {
                errorcode = 100102;
            }
            error = error + " statusCode=" + statusCode;
            onStringResponse(errorcode, error);
            // curStep -1 marks a failed request; the success path reports 0.
            reportStatus(statusCode, -1, "http request failed", errorcode);
        }

        @Override
        public void onSuccess(int statusCode, String data) {
            try {
                // An empty body reports 100103 and returns without calling either response
                // handler.
                if (AccountUtils.isEmpty(data)) {
                    Logger2.warn("YSDK_REQUEST", "responseBody is null");
                    reportStatus(statusCode, 0, "responseBody is null", 100103);
                    return;
                }
                int errorCode;
                try {
                    // If parsing or reading ret fails with JSONException, the raw text goes to
                    // onStringResponse with 100104. Otherwise the handler receives ret, while the
                    // report uses errcode when present; {"ret":0,"errcode":5} passes 0 to the
                    // handler and reports 5.
                    JsonResponse ret = new JsonResponse(data);
                    int retCode = ret.getInt("ret");
                    errorCode = retCode;
                    if (ret.has("errcode")) {
                        errorCode = ret.getInt("errcode");
                    }
                    // Elapsed time since startTime is added to the JSON before the subclass sees
                    // it.
                    ret.put("duration_time", System.currentTimeMillis() - startTime);
                    onJsonResponse(retCode, ret);
                } catch (JSONException e) {
                    errorCode = 100104;
                    onStringResponse(100104, data);
                }
                reportStatus(statusCode, 0, "http request success", errorCode);
            } catch (Exception e) {
                EventReporter.reportError(null, e);
                Logger2.error("YSDK_REQUEST", e);
            }
        }

        // Sends path, elapsed cost since startTime, HTTP status and error code as string values in
        // a single ysdkHttpRequest event.
        public void reportStatus(int statusCode, int curStep, String extraInfo, int errCode) {
            Map extra = new HashMap();
            extra.put("path", path);
            extra.put("requestCost", String.valueOf(System.currentTimeMillis() - startTime));
            extra.put("statusCode", String.valueOf(statusCode));
            extra.put("errorCode", String.valueOf(errCode));

            EventReporter.reportWithLogin("ysdkHttpRequest", curStep, extraInfo, extra, startTime, true);
        }
    };
}
