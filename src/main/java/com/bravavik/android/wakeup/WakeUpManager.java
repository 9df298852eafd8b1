/*
 * Process-wide singleton that gates and launches a wake-up. wakeUp asks WakeUpParams whether one
 * is allowed, records the time and the new count in PrefUtils, then hands a WakeUpTask to
 * ThreadManager. It returns false only when the check refuses.
 */
package com.bravavik.android.wakeup;

import com.bravavik.android.common.PrefUtils;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.f0.ThreadManager;

public class WakeUpManager {

    public static volatile WakeUpManager instance;

    public ThreadManager configStore;

    public WakeUpManager() {
        configStore = ThreadManager.getInstance();
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create one instance.
     */
    public static WakeUpManager getInstance() {
        if (instance == null) {
            synchronized (WakeUpManager.class) {
                if (instance == null) {
                    instance = new WakeUpManager();
                }
            }
        }

        return instance;
    }

    public void updateWakeUpInfo(int wakeUpCount) {
        Logger2.info("YSDK WakeUp", "update wakeUp info " + wakeUpCount);
        PrefUtils.put("KEY_LAST_WAKE_TIME_STAMP", System.currentTimeMillis());
        PrefUtils.put("KEY_LAST_WAKE_COUNT", wakeUpCount);
    }

    public boolean wakeUp(WakeUpParams wakeUpParams) {
        Logger2.info("YSDK WakeUp", "wakeUp");
        if (!wakeUpParams.needWakeUp()) {
            return false;
        }

        // Stored before the task runs, so the attempt counts even if the task fails; a previous
        // count of 2 is saved as 3.
        updateWakeUpInfo(wakeUpParams.getWakeUpCount() + 1);

        wakeUpInner(wakeUpParams);

        return true;
    }

    public void wakeUpInner(WakeUpParams wakeUpParams) {
        Logger2.info("YSDK WakeUp", "wakeUpInner");

        // The source id is passed as the task's constructor argument, which WakeUpTask stores as
        // maxRetryCount.
        WakeUpTask task = new WakeUpTask(wakeUpParams.getSourceId());
        configStore.execute(task);
    }
}
