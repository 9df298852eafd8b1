/*
 * Runnable that tries to start a fixed service of another package and reports the outcome. run
 * calls startService first, then wakeUpByBind binds with an empty connection and unbinds at once;
 * if binding fails, it calls startInstrumentation on a fixed component. A failed instrumentation
 * start re-queues this same object on ThreadManager, so retryCount carries over and each rerun
 * repeats the whole sequence.
 */
package com.bravavik.android.wakeup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.bravavik.android.login.LoginManager;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.f0.ThreadManager;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class WakeUpTask implements Runnable {

    public ThreadManager configStore;
    public Context context;
    public int retryCount;
    public int maxRetryCount;

    /**
     * The argument is the retry limit; retryCount starts at 0.
     */
    public WakeUpTask(int maxRetryCount) {

        this.maxRetryCount = maxRetryCount;
        context = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext();
        configStore = ThreadManager.getInstance();
    }

    public Intent buildWakeUpIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("from", context.getPackageName());
        intent.putExtra("via", "ysdk");
        intent.setComponent(new ComponentName("com.tencent.android.qqdownloader",
                "com.tencent.assistant.sdk.SDKSupportService"));
        return intent;
    }

    public void reportWakeUp(int retCode, Map actionParams) {
        UserLoginRet ret = LoginManager.getInstance().getLoginRet();
        // Attaches the current login's platform and open_id to the event.
        EventReporter.reportSimpleEvent("YSDK_Wake_Up", retCode, "ysdk wake up yyb", ret.platform, ret.open_id, actionParams,
                System.currentTimeMillis(),
                true);
    }


    public boolean wakeUpByBind(Context context) {
        Object serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        // Flag 1 is Context.BIND_AUTO_CREATE; after a successful bind the binding is dropped at
        // once and the event is reported with wake_up_type 0.
        boolean bindResult = context.bindService(buildWakeUpIntent(context),
                (ServiceConnection) serviceConnection,
                1);
        int i = 0;
        if (bindResult) {
            context.unbindService((ServiceConnection) serviceConnection);

            Map actionParams = new HashMap();
            actionParams.put("wake_up_type", Integer.toString(0));
            reportWakeUp(0, actionParams);
            return true;
        }

        Bundle bundle = new Bundle();
        bundle.putString("from", context.getPackageName());
        bundle.putString("via", "ysdk");
        ComponentName componentName = new ComponentName("com.tencent.android.qqdownloader",
                "com.live.watermelon.Instrumentation");

        boolean startRet = context.startInstrumentation(componentName, null, bundle);
        // With maxRetryCount 2, runs one and two fail and re-queue with retryCount 1 and 2; the
        // third failure finds 2 not below 2 and falls through to the report.
        if (!startRet) {
            // Schedule this task again until the retry limit is reached
            if (retryCount < maxRetryCount) {
                retryCount++;
                configStore.execute(this);
                return false;
            }
        }
        // Result code 0 means the instrumentation started, and -1 means it failed after all
        // retries; failures in between are not reported.
        i = !startRet ? -1 : i;

        Map actionParams = new HashMap();
        actionParams.put("wake_up_type", Integer.toString(1));
        reportWakeUp(i, actionParams);

        return startRet;
    }


    @Override
    public void run() {
        try {
            // Without a context nothing is started or reported.
            if (context == null) {
                return;
            }

            Intent intent = buildWakeUpIntent(context);
            context.startService(intent);
            wakeUpByBind(context);
        } catch (Exception e) {
            // Exceptions are reported and swallowed, so a throw from startService skips the bind
            // attempt.
            EventReporter.reportError(null, e);
        }
    }
}
