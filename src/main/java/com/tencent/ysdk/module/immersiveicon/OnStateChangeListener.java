package com.tencent.ysdk.module.immersiveicon;

/**
 * Told whether a feature (by tag) has something new (its red state).
 */
public interface OnStateChangeListener {
    void onStateChange(String tag, boolean hasNew);
}
