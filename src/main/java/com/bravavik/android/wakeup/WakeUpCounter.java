package com.bravavik.android.wakeup;

import com.bravavik.android.common.PrefUtils;

/**
 * Reads back what WakeUpManager.updateWakeUpInfo stored: the count and time of the last wake-up.
 */
public class WakeUpCounter {

    public int getCount() {
        return (Integer) PrefUtils.get("KEY_LAST_WAKE_COUNT", 0);
    }

    public long getLastWakeTime() {
        return (Long) PrefUtils.get("KEY_LAST_WAKE_TIME_STAMP", 0L);
    }
}
