/*
 * Stand-in for the Beacon analytics SDK (an analytics service, not rebuilt here): start() records
 * the app key and settings, report() keeps each event it is given (in `reported`) and prints it
 * ("BEACON> key code params");
 * an event reported before start() is refused.
 */
package com.tencent.ydkbeacon.event.open;

import android.content.Context;

import com.tencent.ydkbeacon.event.UserAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();

    public final List<BeaconEvent> reported = new CopyOnWriteArrayList<>();
    private String appKey;
    private boolean logAble;
    private String appVersion;
    private String channelId;
    private String androidId;
    private String model;

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelID(String channelId) {
        this.channelId = channelId;
    }

    public void setCollectProcessInfo(boolean collect) {
    }

    public void setAndroidID(String androidId) {
        this.androidId = androidId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void start(Context context, String appKey, BeaconConfig config) {
        this.appKey = appKey;
    }

    public EventResult report(BeaconEvent event) {
        if (appKey == null) {
            return new EventResult(false);
        }
        reported.add(event);
        System.out.println("BEACON> " + (event.appKey != null ? event.appKey : appKey) + " " + event.code
                + " " + event.params + " user=" + UserAction.userId);
        return new EventResult(true);
    }
}
