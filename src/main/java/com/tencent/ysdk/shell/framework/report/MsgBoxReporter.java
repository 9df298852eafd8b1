/*
 * Builds and sends analytics events for a web message box, taking the report fields from query
 * parameters in the box's URL. buildReportParams pulls type, scene, pushId and bussinessId out of
 * the URL through the get* helpers and extractParam, and returns a map. Each report method adds
 * its own fields to that map and passes it to EventReporter. Most report methods return early when
 * the load is a preload. reportCloseExposure and reportExposure share the static loadFinish: the
 * first sets it and the second reads it and then clears it.
 */
package com.tencent.ysdk.shell.framework.report;

import android.text.TextUtils;

import com.bravavik.android.stat.EventType;
import com.bravavik.android.stat.PageType;
import com.bravavik.android.stat.EventReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MsgBoxReporter {
    /**
     * A value of -1 means unset; reportCloseExposure sets it to 1 or 0, and the next
     * reportExposure attaches it and then resets it, so only that one event carries it.
     */
    public static int loadFinish = -1; // 仅用于关闭事件

    public MsgBoxReporter() {

    }

    /**
     * Returns the text after the first "bussinessId=" up to the next "&", or "" when url is empty
     * or lacks the parameter; for example, "a?bussinessId=7&x=1" gives "7".
     */
    public static String getBussinessId(String url) {
        String result = "";
        if (!TextUtils.isEmpty(url) && url.contains("bussinessId=")) {
            result = extractParam(url, "bussinessId=");
        }

        return result;
    }

    /**
     * Appends pushId and then bussinessId, each only if the URL does not already contain it and
     * the value is non-empty. For example, "h/p" with "5" and "9" becomes
     * "h/p?pushId=5&bussinessId=9", and with an empty pushId it becomes "h/p?bussinessId=9".
     */
    public static String appendParams(String url, String pushId, String bussinessId) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            String separator = "?";
            String nextSeparator = "&";
            if (url.contains("?")) {
                separator = "&";
            }

            if (!url.contains("pushId=") && !TextUtils.isEmpty(pushId)) {
                url = url + separator + "pushId=" + pushId;
            } else {
                // If pushId was not added, bussinessId is the first parameter added, so it must
                // reuse the first separator instead of "&".
                nextSeparator = separator;
            }

            if (!url.contains("bussinessId") && !TextUtils.isEmpty(bussinessId)) {
                url = url + nextSeparator + "bussinessId=" + bussinessId;
            }

            return url;
        }
    }

    /**
     * A null type falls back to getType(url), and missing fields become "". url and id are also
     * stored a second time under msg_url and msg_id.
     */
    public static Map buildReportParams(String url, String type) {
        String reportType = type == null ? getType(url) : type;
        String scene = getScene(url);
        String id = getPushId(url);
        String bussinessId = getBussinessId(url);
        Map map = new HashMap();
        map.put("type", reportType);
        map.put("scene", scene);
        map.put("id", id);
        map.put("bussinessId", bussinessId);
        map.put("url", url);

        map.put("msg_url", url);
        map.put("msg_id", id);
        return map;
    }

    /**
     * Adds duration to the caller's map, so the map passed in is changed.
     */
    public static void reportEvent(String eventName, long duration, Map map) {
        map.put("duration", String.valueOf(duration));
        EventReporter.reportWithLogin(eventName, 0, "", map, System.currentTimeMillis(), true);
    }

    public static void reportDuration(long duration, String url, boolean isPreload) {
        if (!isPreload) {
            reportEvent("ysdkMsgBoxDuration", duration, buildReportParams(url, null));
        }
    }

    public static void reportExposure(String url, int closeType, String type) {
        // Only values above 4 are clamped, so 7 becomes 4 and negative values pass through
        // unchanged.
        if (closeType > 4) {
            closeType = 4;
        }
        Map map = buildReportParams(url, type);
        map.put("closeType", String.valueOf(closeType));
        if (loadFinish != -1) {
            map.put("loadFinish", String.valueOf(loadFinish));
            //只需要上报关闭事件的loadFinish参数
            loadFinish = -1;
        }
        EventReporter.reportWithLoginType("ysdkMsgBoxExposure", 0, "", map, System.currentTimeMillis(),
                true, EventType.Click, (String) map.get("type"));
    }


    public static void reportPreLoadDuration(long duration, String url, String type, boolean isPreload) {
        if (isPreload) {
            return;
        }
        Map map = buildReportParams(url, type);
        map.put("duration", String.valueOf(duration));
        // Each call gets a new 32-character id, which is a 36-character UUID string with its four
        // dashes removed.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        EventReporter.reportPage("ysdkMsgBoxPreLoadDuration", 0, "", map,
                System.currentTimeMillis(), true, PageType.PopWindow,
                (String) map.get("type"), uuid, EventType.Show, (String) map.get("type"));
    }


    public static void reportCloseExposure(String url, boolean isPreload, int closeType, boolean loadFinished) {
        if (isPreload) {
            return;
        }
        // This must run before reportExposure, which consumes the value.
        loadFinish = loadFinished ? 1 : 0;
        reportExposure(url, closeType, null);
    }

    // 无需区分类型、填null
    public static void reportDefaultLoadDuration(long duration, String url, boolean preload) {
        if (preload) {
            return;
        }
        reportLoadDuration(duration, url, null);
    }

    /**
     * Unlike the other duration reports, this one has no preload check.
     */
    public static void reportLoadDuration(long duration, String url, String type) {
        reportEvent("ysdkMsgBoxLoadDuration", duration, buildReportParams(url, type));
    }

    //h5开始加载时调用
    public static void reportLoadStart(String url, boolean isPreload, String type) {
        if (isPreload) {
            return;
        }
        EventReporter.reportWithLogin("ysdkMsgBoxLoadStart", 0, "webview load start", buildReportParams(url, type), System.currentTimeMillis(), true);
    }

    // h5加载异常调用
    public static void reportLoadError(String url, String code, String errType) {
        Map map = new HashMap<>();
        map.put("errorUrl", url);
        map.put("errorCode", code);
        map.put("errorType", errType);
        // The added keys do not overlap the three error keys, so all seven URL fields and the
        // three error fields are sent.
        map.putAll(buildReportParams(url, null));
        EventReporter.reportWithLogin("YSDK_WEBVIEW_LOAD_ERROR", 0, "", map, System.currentTimeMillis(), true);
    }

    /**
     * Callers must first check that paramName occurs in url. The value runs from the first match
     * to the next "&", or to the end of the string; for example, "u?pushId=12&scene=3" with
     * "pushId=" gives "12".
     */
    public static String extractParam(String url, String paramName) {
        String subStr = url.substring(url.indexOf(paramName) + paramName.length());
        if (subStr.contains("&")) {
            subStr = subStr.substring(0, subStr.indexOf("&"));
        }
        return subStr;
    }

    public static String getType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Returns "1" if "alpha=0" appears anywhere in the URL, and "3" otherwise.
        return url.contains("alpha=0") ? "1" : "3";
    }

    public static String getScene(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("scene=")) {
            return extractParam(url, "scene=");
        }
        return "";
    }

    public static String getPushId(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("pushId=")) {
            return extractParam(url, "pushId=");
        }
        return "";
    }

}
