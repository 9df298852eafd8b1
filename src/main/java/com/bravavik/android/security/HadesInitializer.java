/*
 * Sets up a native component and its reporting. getInstance creates at most one HadesInitializer,
 * whose constructor builds a HadesLoader from the three ids. init, guarded by the static
 * initialized flag, loads libhadeslib.so and registers a listener that forwards each doReport to
 * reportPayEvent. reportPayEvent logs and reports an "event_PayReport_unsafe" event through
 * HadesLoader. A load failure is logged and shown as a long toast on the main thread.
 */
package com.bravavik.android.security;

import android.widget.Toast;

import com.bravavik.android.hades.HadesLoader;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.f0.ThreadManager;
import com.tencent.ysdk.hadeslib.HadesListener;
import com.tencent.ysdk.hadeslib.HadesManager;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import java.util.HashMap;
import java.util.Map;

public final class HadesInitializer {

    public static HadesInitializer instance;
    public static boolean initialized;

    /**
     * Synchronized so concurrent first calls create only one instance. Arguments passed on later
     * calls are ignored.
     */
    public static final synchronized HadesInitializer getInstance(String cloudLoginId, String paySig, String appKey) {
        if (instance == null) {
            instance = new HadesInitializer(cloudLoginId, paySig, appKey);
        }
        return instance;
    }

    public HadesInitializer(String cloudLoginId, String paySig, String appKey) {
        new HadesLoader(cloudLoginId, paySig, appKey);
    }

    public static final void init() {
        if (initialized) return;
        // The flag is set before loading, so a failed load is not retried by a later init call.
        initialized = true;

        try {
            ShellEnvironment.getInstance().loadLibrary("libhadeslib.so");
            HadesManager.getInstance().setHadesListener(new HadesListener() {
                @Override
                public void doReport(String retDetail, String fullurl) {
                    reportPayEvent(retDetail, fullurl);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "so文件加载异常，缺少libhadeslib.so文件");
            // A Toast must be shown from the main thread, so the toast is posted there rather than
            // made on the current thread.
            ThreadManager.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShellEnvironment.getInstance().getContext(), "so加载异常，缺少libhadeslib.so文件", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void reportPayEvent(String retDetail, String fullurl) {
        Map<String, String> params = new HashMap<>();
        params.put("fullurl", fullurl);
        params.put("retDetail", retDetail);
        HadesLoader.logAndReport("event_PayReport_unsafe", 0, retDetail, params);
    }
}
