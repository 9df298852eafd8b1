/*
 * Process-wide singleton that forwards events and IMEI requests to the StatService registered in
 * ModuleManager under "stat". It also has static lookups for the qimei and for whether PackageUtil
 * finds the Yyb package. When no such module is found, reports return false or do nothing.
 */
package com.bravavik.android.stat;

import com.bravavik.android.app.PackageUtil;
import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;
import com.bravavik.android.common.AccountUtils;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;

import java.util.Map;

@YSDKSupportVersion("1.0.0")
public class StatReporter {
    public volatile static StatReporter instance = null;
    public StatService service = null;

    /**
     * Double-checked locking; the volatile field makes the new instance visible to other threads
     * once it is set.
     */
    public static StatReporter getInstance() {
        if (instance == null) {
            synchronized (StatReporter.class) {
                if (instance == null) {
                    instance = new StatReporter();
                }
            }
        }
        return instance;
    }

    /**
     * The service is cached after the first successful lookup; a missing module or one that is not
     * a StatService returns null, and the lookup runs again on the next call.
     */
    public final StatService getService() {
        if (service != null) {
            return service;
        }
        ModuleManager manager = ModuleManager.getInstance();
        if (manager != null) {
            ModuleBase module = manager.getModule("stat");
            if (module instanceof StatService) {
                this.service = (StatService) module;
            }
        }
        return service;
    }

    /**
     * Any exception is printed and the result is an empty string.
     */
    public static String getQimei() {
        String qimei = "";
        try {
            qimei = DeviceInfo2.getQimei();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qimei;
    }

    /**
     * Returns false without a service, so events sent before the stat module is registered are
     * dropped.
     */
    public boolean reportEvent(String eventName, boolean isSuccess,
                               long costTimeMs, long currentTimeMs, Map params, Map params2, boolean immediately) {

        StatService service = getService();
        if (service != null) {
            return service.reportEvent(eventName, isSuccess, costTimeMs,
                    currentTimeMs, params, params2, immediately);
        }

        return false;
    }

    /**
     * An empty IMEI, or a missing service, both give "".
     */
    public String getImei() {
        StatService service = getService();
        String imei = service != null ? service.getImei() : "";
        imei = AccountUtils.isEmpty(imei) ? "" : imei;
        return imei;
    }

    public void report(String eventName, Map params, boolean immediately) {
        StatService service = getService();
        if (service != null) {
            service.report2(eventName, params, immediately);
        }
    }

    /**
     * Returns "1" or "0"; a failed lookup is reported as an error and counts as "0".
     */
    public static String getYybInstalled() {
        try {
            if (PackageUtil.getYybPackageInfo() != null) {
                return String.valueOf(1);
            } else {
                return String.valueOf(0);
            }
        } catch (Throwable throwable) {
            EventReporter.reportError(null, throwable);
            return String.valueOf(0);
        }
    }


}
