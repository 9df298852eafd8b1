/*
 * Keeps three ids in static fields and adds two of them to every anti-cheat event, which it logs
 * and reports with the current time.
 */
package com.bravavik.android.hades;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.stat.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the pay ids the anti-cheat reports are sent with, and reports its events.
 */
public class HadesLoader {

    public static String cloudLoginId = "";
    public static String paySig = "";
    public static String appKey = "";

    /**
     * Each construction overwrites the static fields shared by all callers, so the last one built
     * decides what later reports carry.
     */
    public HadesLoader(String cloudLoginId, String paySig, String appKey) {
        HadesLoader.cloudLoginId = cloudLoginId;
        HadesLoader.paySig = paySig;
        HadesLoader.appKey = appKey;
    }

    public static void logAndReport(String event, int code, String msg, Map params) {
        Logger2.info("YSDK_HADES", event + " " + code + " " + msg + " " + params);
        Map reportParams = new HashMap();
        if (params != null) {
            reportParams.putAll(params);
        }
        // These are put after the caller's params, so they replace any same-named keys the caller
        // passed.
        reportParams.put("cloudLoginId", cloudLoginId);
        reportParams.put("appKey", appKey);
        EventReporter.reportSimpleEvent(event, code, msg, 0, "", reportParams, System.currentTimeMillis(), true);
    }
}
