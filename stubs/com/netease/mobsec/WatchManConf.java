/* Stand-in for the Netease anti-cheat SDK's settings (an outside anti-cheat service that can't be had here). */
package com.netease.mobsec;

public class WatchManConf {
    boolean collectApk;
    boolean collectSensor;

    public void setCollectApk(boolean collect) {
        collectApk = collect;
    }

    public void setCollectSensor(boolean collect) {
        collectSensor = collect;
    }
}
