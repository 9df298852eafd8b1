/*
 * Sends icon analytics events through EventReporter, and each of the four report paths adds the
 * current icon version under icon_version first. reportWithParams takes every field from a
 * ReportParams holder. reportWithLogin fills the platform and open id from the current login, then
 * delegates to reportWithPlatform. reportIconEvent passes an event type and leaves login details
 * to the reporter. Passed-in maps are changed in place, so a caller's map gains icon_version and
 * loses any value it already had under that key.
 */
package com.bravavik.android.icon;

import com.bravavik.android.iconapi.IconVersionManager;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.stat.PageType;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class IconReporter {
    public static void reportWithParams(ReportParams reportParams) {
        // A missing extras map is replaced by a new one stored back in the holder, so the holder
        // keeps the map that carries icon_version after the call.
        if (ReportParams.getExtras(reportParams) == null) {
            ReportParams.setExtras(reportParams, new HashMap<>());
        }
        ReportParams.getExtras(reportParams).put("icon_version", IconVersionManager.getInstance().getIconVersion());
        // The timestamp is in whole seconds, because integer division drops the remainder: 5,500
        // ms becomes 5.
        EventReporter.reportPage(ReportParams.getEventName(reportParams), ReportParams.getPlatform(reportParams), ReportParams.getOpenId(reportParams), ReportParams.getExtras(reportParams), System.currentTimeMillis() / 1000, true, ReportParams.getEventSource(reportParams), ReportParams.getSceneName(reportParams), ReportParams.getSubType(reportParams), ReportParams.getCategory(reportParams), ReportParams.getRemark(reportParams));
    }

    public static void reportWithPlatform(String str, int i, String str2, int i2, String str3, Map map) {
        if (map == null) {
            map = new HashMap();
        }
        map.put("icon_version", IconVersionManager.getInstance().getIconVersion());
        // Unlike reportWithParams and reportIconEvent, this path passes milliseconds rather than
        // seconds.
        EventReporter.reportSimpleEvent(str, i, str2, i2, str3, map, System.currentTimeMillis(), true);
    }

    public static void reportWithLogin(String eventName, int category, String sceneName, Map map) {
        // Reads the login result at call time; its fields are read directly, so it must be
        // non-null.
        UserLoginRet loginRet = LoginManager.getInstance().getUserLoginRet();
        reportWithPlatform(eventName, category, sceneName, loginRet.platform, loginRet.open_id, map);
    }

    public static void reportIconEvent(String str, int i, String str2, Map map, EventType eventType2, String str3) {
        if (map == null) {
            map = new HashMap();
        }
        map.put("icon_version", IconVersionManager.getInstance().getIconVersion());
        // Seconds again, as in reportWithParams, and the event type and source string are passed
        // through unchanged.
        EventReporter.reportWithLoginType(str, i, str2, map, System.currentTimeMillis() / 1000, true, eventType2, str3);
    }

    /**
     * Plain holder whose static getters are what reportWithParams reads; the setters fill it field
     * by field, and any field left unset reaches the reporter as null, or 0 for platform.
     */
    public static class ReportParams {
        public String eventName;
        public int platform;
        public String openId;
        public Map extras;
        public PageType eventSource;
        public String sceneName;
        public String subType;
        public EventType category;
        public String remark;

        public static Map getExtras(ReportParams params) {
            return params.extras;
        }

        /**
         * This static form returns the map it stored, so a caller can use it inline.
         */
        public static Map setExtras(ReportParams params, Map map) {
            params.extras = map;
            return map;
        }

        public static String getEventName(ReportParams params) {
            return params.eventName;
        }

        public static int getPlatform(ReportParams params) {
            return params.platform;
        }

        public static String getOpenId(ReportParams params) {
            return params.openId;
        }

        public static PageType getEventSource(ReportParams params) {
            return params.eventSource;
        }

        public static String getSceneName(ReportParams params) {
            return params.sceneName;
        }

        public static String getSubType(ReportParams params) {
            return params.subType;
        }

        public static EventType getCategory(ReportParams params) {
            return params.category;
        }

        public static String getRemark(ReportParams params) {
            return params.remark;
        }

        public void setPlatform(int i) {
            this.platform = i;
        }

        public void setCategory(EventType eventType2) {
            this.category = eventType2;
        }

        public void setEventSource(PageType pageType) {
            this.eventSource = pageType;
        }

        public void setEventName(String str) {
            this.eventName = str;
        }

        public void setExtras(Map map) {
            this.extras = map;
        }

        public void setRemark(String str) {
            this.remark = str;
        }

        public void setSceneName(String str) {
            this.sceneName = str;
        }

        public void setSubType(String str) {
            this.subType = str;
        }

        public void setOpenId(String str) {
            this.openId = str;
        }
    }
}
