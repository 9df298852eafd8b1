/*
 * Sets up identifiers through QimeiSDK and reports events through BeaconReport. onLoad reads the
 * context, app ID and channel from ShellEnvironment and always configures QimeiSDK. Only when the
 * YSDK_BEACON_SWITCH setting is on does it also load native libraries, start BeaconReport and
 * register a login listener. Events come in through report2 or reportEvent and are refused while
 * beaconEnabled is false. Otherwise sendEvent reports each event twice: once as given, and once
 * under a fixed key with a shortened name.
 */
package com.bravavik.android.stat2;

import android.content.Context;

import com.bravavik.android.login.LoginListener;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.stat.StatService;
import com.bravavik.android.device.DeviceInfo2;
import com.tencent.ydk.qimei.sdk.QimeiSDK;
import com.tencent.ydkbeacon.event.UserAction;
import com.tencent.ydkbeacon.event.open.BeaconConfig;
import com.tencent.ydkbeacon.event.open.BeaconEvent;
import com.tencent.ydkbeacon.event.open.BeaconReport;
import com.tencent.ydkbeacon.event.open.EventResult;
import com.tencent.ydkbeacon.event.open.EventType;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.startup.ModuleBase;

import java.util.Map;
import java.util.Set;

public class BeaconStatModule extends ModuleBase implements StatService {
    /**
     * context, appId and channelId stay null until onLoad fills them. initQimei reads appId, so it
     * must run after that.
     */
    public Context context = null;
    public String appId = null;
    public String channelId = null;
    /**
     * Starts as true, but onLoad replaces it with the config switch. reportEvent and the login
     * handler check it; calling sendEvent directly does not.
     */
    public boolean beaconEnabled = true;

    public BeaconStatModule() {
        moduleName = "stat";
    }

    @Override
    public void onLoad() {
        super.onLoad();

        context = ShellEnvironment.getInstance().getContext();
        appId = ShellEnvironment.getInstance().getQqAppId();
        channelId = ShellEnvironment.getInstance().getChannelId();

        // beacon 开关
        beaconEnabled = com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_BEACON_SWITCH", true);
        // Runs before the switch check, so QimeiSDK is set up even when reporting is off.
        initQimei();
        // When the switch is off, native libraries, BeaconReport.start and the login listener are
        // all skipped, so reportEvent later returns false.
        if (!beaconEnabled) {
            Logger2.warn("YSDK SModule", "stat module is closed!");
            return;
        }
        com.tencent.ysdk.shell.framework.tips.TipsLogger.logBeaconNoAppKeyTips();
        loadNativeLibraries();

        BeaconReport.getInstance().setLogAble(ShellEnvironment.getInstance().isDebuggable());
        BeaconReport.getInstance().setAppVersion(ShellEnvironment.getInstance().getSdkVersion());
        BeaconReport.getInstance().setChannelID(channelId);
        BeaconConfig config = new BeaconConfig.Builder().build();
        BeaconReport.getInstance().start(context, appId, config);

        // Registered only on the enabled path and after start, so the user ID is set only once
        // BeaconReport has been started.
        LoginManager.addLoginListener(new LoginHandler());
    }

    public final void loadNativeLibraries() {
        Logger2.info("YSDK SModule", "versionName = " + ShellEnvironment.getInstance().getSdkVersion());

        // Each library is tried on its own, so a failure on the first still lets the second load.
        // Only UnsatisfiedLinkError is caught, and it is logged rather than rethrown.
        try {
            ShellEnvironment.getInstance().loadLibrary("libydkqmp.so");
        } catch (UnsatisfiedLinkError e) {
            Logger2.error("YSDK SModule", e);
            com.tencent.ysdk.shell.framework.tips.TipsLogger.logCopyLibTip("libydkqmp.so");
        }

        try {
            ShellEnvironment.getInstance().loadLibrary("libydkbeaconid.so");
        } catch (UnsatisfiedLinkError e) {
            Logger2.error("YSDK SModule", e);
            com.tencent.ysdk.shell.framework.tips.TipsLogger.logCopyLibTip("libydkbeaconid.so");
        }
    }

    public final void initQimei() {
        // Turns off process info collection and gives BeaconReport the Android ID and model
        // directly.
        BeaconReport.getInstance().setCollectProcessInfo(false);
        BeaconReport.getInstance().setAndroidID(DeviceInfo2.getAndroidId(ShellEnvironment.getInstance().getContext()));
        BeaconReport.getInstance().setModel(DeviceInfo2.getModel());

        // Repeats three steps for each of two QimeiSDK instances, the fixed key and appId: disable
        // every automatic collection option, supply the Android ID and model explicitly, then set
        // the version and call init.
        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").getStrategy()
                .enableOAID(false)
                .enableIMEI(false)
                .enableIMSI(false)
                .enableAndroidId(false)
                .enableMAC(false)
                .enableCid(false)
                .enableProcessInfo(false)
                .enableBuildModel(false);
        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").getStrategy()
                .setAndroidId(DeviceInfo2.getAndroidId(ShellEnvironment.getInstance().getContext()))
                .setBuildModel(DeviceInfo2.getModel());
        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").setAppVersion(ShellEnvironment.getInstance().getSdkVersion())
                .init(ShellEnvironment.getInstance().getContext());

        // This second instance depends on appId, which is null unless onLoad has already set it.
        QimeiSDK.getInstance(appId).getStrategy()
                .enableOAID(false)
                .enableIMEI(false)
                .enableIMSI(false)
                .enableAndroidId(false)
                .enableMAC(false)
                .enableCid(false)
                .enableProcessInfo(false)
                .enableBuildModel(false);
        QimeiSDK.getInstance(appId).getStrategy()
                .setAndroidId(DeviceInfo2.getAndroidId(ShellEnvironment.getInstance().getContext()))
                .setBuildModel(DeviceInfo2.getModel());
        QimeiSDK.getInstance(appId).setAppVersion(ShellEnvironment.getInstance().getSdkVersion())
                .init(ShellEnvironment.getInstance().getContext());
    }

    public final boolean sendEvent(String eventName, boolean isRealTime, long elapse, long size, Map commonParams, Map realTimeParams, boolean merge) {
        try {
            // Debug-only logging. Any exception here, such as a null commonParams at the toString
            // call or a non-String key or value at the casts, is caught so the reports below still
            // run.
            if (ShellEnvironment.getInstance().isDebuggable()) {
                StringBuilder sb = new StringBuilder();
                sb.append("eventName:" + eventName);
                sb.append(";elapse:" + elapse);
                if (commonParams != null) {
                    // 通过EntrySet()遍历
                    for (Map.Entry entry : (Set<Map.Entry>) commonParams.entrySet()) {
                        sb.append(";Key = " + (String) entry.getKey() + ", Value = " + (String) entry.getValue());
                    }
                }
                Logger2.info("YSDK SModule", sb.toString());
                Logger2.info("YSDK SModule", "reportEvent: commonparams " + commonParams.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isRealTime goes in as the success flag, while the type is REALTIME either way. Only the
        // event name and commonParams come from the caller.
        BeaconEvent beaconEvent = BeaconEvent.builder()
                .withIsSucceed(isRealTime)
                .withCode(eventName)
                .withType(EventType.REALTIME)
                .withParams(commonParams)
                .build();

        // This copy strips "YSDK_" and then "ysdk" from the name: "YSDK_LOGIN" becomes "LOGIN",
        // and "ysdk_pay" becomes "_pay".
        BeaconEvent beaconEvent2 = BeaconEvent.builder()
                .withIsSucceed(isRealTime)
                .withAppKey("YOUR_BEACON_APP_KEY")
                .withCode(eventName.replace("YSDK_", "").replace("ysdk", ""))
                .withType(EventType.REALTIME)
                .withParams(commonParams)
                .build();

        EventResult result = BeaconReport.getInstance().report(beaconEvent);
        BeaconReport.getInstance().report(beaconEvent2);
        // Only the first report decides the return value; the second report's result is discarded.
        return result.isSuccess();
    }

    @Override
    public boolean reportEvent(String eventName, boolean isRealTime, long elapse, long size, Map commonParams, Map realTimeParams, boolean merge) {
        if (!beaconEnabled) {
            Logger2.warn("YSDK SModule", "beacon module is closed!");
            return false;
        }
        return sendEvent(eventName, isRealTime, elapse, size, commonParams, realTimeParams, merge);
    }

    @Override
    public boolean report2(String eventName, Map params, boolean realtime) {
        // Sets isRealTime to true, elapse and size to -1 and realTimeParams to null, and passes
        // realtime on as merge.
        return reportEvent(eventName, true, -1, -1, params, null, realtime);
    }

    @Override
    public String getImei() {
        return "";
    }

    public class LoginHandler implements LoginListener {
        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            // A null login result is ignored. Otherwise open_id is handed to UserAction as the
            // user ID, but only while beaconEnabled is true.
            if (userLoginRet == null) {
                return;
            }
            if (beaconEnabled) {
                UserAction.setUserID(userLoginRet.open_id);
            } else {
                Logger2.warn("YSDK SModule", "beacon module is closed!");
            }
        }
    }

}
