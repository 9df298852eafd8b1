/*
 * Stand-in for the MetaSec risk-control SDK's manager (an outside risk service that can't be had
 * here): keeps the device and install ids it is given and prints each scene report as
 * "METASEC> report <scene> ..." with the ids it carries.
 */
package com.bytedance.mobsec.metasec.ml;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MSManager {
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final String packageName;
    private final MSConfig config;
    private volatile String deviceId;
    private volatile String installId;

    MSManager(String packageName, MSConfig config) {
        this.packageName = packageName;
        this.config = config;
        this.deviceId = config.deviceId;
        this.installId = config.installId;
    }

    public void setBDDeviceID(String id) {
        deviceId = id;
    }

    public void setInstallID(String id) {
        installId = id;
    }

    public void report(String scene) {
        String line = scene + " app=" + config.appId + " pkg=" + packageName + " channel=" + config.channel
                + " did=" + deviceId + " iid=" + installId;
        reports.add(line);
        System.out.println("METASEC> report " + line);
    }
}
