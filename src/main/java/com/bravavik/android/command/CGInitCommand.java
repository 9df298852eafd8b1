/*
 * Handles the cloud-gaming init event. It decodes the hex payload into CgInitInfo, reports
 * identity info, and then works only in a cloud environment. There it first reports init status
 * and then, if the init info enables it, loads okhttp on a ThreadManager worker and reports the
 * resulting state code. In a cloud environment both reports use the event YSDK_Cloud_Init_Event,
 * with login mode and okhttp/okio presence flags as parameters.
 */
package com.bravavik.android.command;

import com.bravavik.android.cglogin.CgInitInfo;
import com.bravavik.android.cglogin.OkHttpDexLoader;
import com.bravavik.android.cglogin.YybInfoReporter;
import com.bravavik.android.crypto.HexUtil;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.f0.ThreadManager;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

/**
 * 云玩家初始化ysdk事件
 */
public class CGInitCommand extends BaseCommand {
    private static final String TAG = "YSDK_CG_LOGIN";

    public String initData;

    public CGInitCommand(String data) {
        super(data);
        this.initData = HexUtil.hexToString(data);
    }

    @Override
    public void execute() {
        Logger2.info(TAG,"CGInitCommand execute");

        CgInitInfo cgInitInfo = CgInitInfo.parse(initData);
        YybInfoReporter.reportYybInfo("CGInitCommand", cgInitInfo.getYybIdentityInfo());
        loadOkhttpIfNeeded(cgInitInfo);
    }

    public final void loadOkhttpIfNeeded(final CgInitInfo cgInitInfo) {
        // Outside a cloud environment neither the init status nor any load result is reported.
        if (!FreeLoginManager.getInstance().isCloudEnv()) {
            Logger2.info(TAG,"dynamicLoadOkhttpIfNeed is not cloudEnv");
            return;
        }

        // The status is sent before the null and flag checks, so every cloud-env run reports init
        // status even when no load follows.
        reportInitStatus(cgInitInfo);
        // 通过init配置项判断是否需要动态加载okhttp
        if (cgInitInfo == null) {
            Logger2.info(TAG,"dynamicLoadOkhttpIfNeed cgInitInfo is null");
            // A null init info and a disabled load flag each report a distinct state code, with no
            // load attempted.
            reportLoadResult(null, 103113);
            return;
        }

        if (!cgInitInfo.isDynamicLoadOkhttp()) {
            Logger2.info(TAG, "dynamicLoadOkhttpIfNeed isDynamicLoadOkhttp false");
            reportLoadResult(null, 103114);
            return;
        }

        // 开始动态加载 okhttp
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG,"dynamicLoadOkhttpIfNeed start");

                // The environment is checked again when the task runs on the worker; if the check
                // now fails, nothing is reported.
                if (!FreeLoginManager.getInstance().isCloudEnv()) {
                    Logger2.info(TAG,"dynamicLoadOkhttpIfNeed not cloudEnv");
                    return;
                }

                // The state code from prepareOkhttp is passed on unchanged as the event's result
                // code.
                int stateCode = OkHttpDexLoader.prepareOkhttp();

                Logger2.info(TAG,"dynamicLoadOkhttpIfNeed load result stateCode= " + stateCode);

                // 上报动态加载结果
                reportLoadResultOn(CGInitCommand.this, cgInitInfo, stateCode);
            }
        });
    }

    /**
     * Static helper that the background runnable uses to call back into this command.
     */
    public static void reportLoadResultOn(final CGInitCommand command, CgInitInfo cgInitInfo, int stateCode) {
        command.reportLoadResult(cgInitInfo, stateCode);
    }

    /**
     * The event name is chosen by the current cloud-env check, and cloudLoginMode is added only
     * when the init info is non-null. The timestamp here is in milliseconds.
     */
    public final void reportLoadResult(CgInitInfo cgInitInfo, int stateCode) {
        Map param = new HashMap();
        UserLoginRet ret = new UserLoginRet();
        LoginManager.getInstance().fillLoginRet(ret);
        param.put("offerid", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().o());
        param.put("channel", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getChannelId());

        String reportEvent = "YSDK_Cloud_Dynamic_Load_Okhttp_Result";
        if (FreeLoginManager.getInstance().isCloudEnv()) {
            reportEvent = "YSDK_Cloud_Init_Event";
            if (cgInitInfo != null) {
                param.put("cloudLoginMode", String.valueOf(cgInitInfo.getLoginMode()));
            }
            param.put("isCloudEnv", "1");
            // The static okhttp and okio flags are read when the report is built, so they reflect
            // their values at that moment.
            param.put("cloudOkhttpExists", boolToFlag(OkHttpDexLoader.okhttpExists));
            param.put("cloudOkioExists", boolToFlag(OkHttpDexLoader.okioExists));
        }
        EventReporter.reportTypedEvent(reportEvent, stateCode, "dynamic load okhttp result",
                ret.platform, ret.open_id, param, System.currentTimeMillis(), true, EventType.Default, "");
    }

    /**
     * Encodes a boolean as the string "1" or "0" for report parameters.
     */
    public final String boolToFlag(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * The only caller here runs this after the cloud check. The non-cloud event name applies only
     * if that check gives a different answer by the time this runs.
     */
    public final void reportInitStatus(CgInitInfo cgInitInfo) {
        Map param = new HashMap();
        UserLoginRet ret = new UserLoginRet();
        LoginManager.getInstance().fillLoginRet(ret);
        param.put("offerid", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().o());
        param.put("channel", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getChannelId());

        String reportEvent = "YSDK_User_Login_Request";
        if (FreeLoginManager.getInstance().isCloudEnv()) {
            reportEvent = "YSDK_Cloud_Init_Event";
            if (cgInitInfo != null) {
                param.put("cloudLoginMode", String.valueOf(cgInitInfo.getLoginMode()));
            }
            param.put("isCloudEnv", "1");
            param.put("cloudOkhttpExists", boolToFlag(OkHttpDexLoader.okhttpExists));
            param.put("cloudOkioExists", boolToFlag(OkHttpDexLoader.okioExists));
        }
        EventReporter.reportTypedEvent(reportEvent, 0, "cg init report",
                ret.platform, ret.open_id, param, System.currentTimeMillis(), true, EventType.Default, "");
    }
}
