/*
 * Builds a CommonTouchStrategy on the shell context and registers the primary notch strategy
 * before the fallback. The touch strategy stops at the first strategy that adjusts a point, so the
 * fallback applies only when the primary declines.
 */
package com.bravavik.android.k1;

import com.bravavik.android.m1.FallbackNotchStrategy;
import com.bravavik.android.m1.PrimaryNotchStrategy;

public class IconStrategyFactory {
    public static TouchStrategy createStrategy(com.tencent.ysdk.shell.framework.ShellEnvironment shellEnv, TouchStrategy.TouchCallback touchCallback) {
        CommonTouchStrategy commonTouchStrategy = new CommonTouchStrategy(shellEnv.getContext(), touchCallback);
        PrimaryNotchStrategy primaryStrategy = new PrimaryNotchStrategy(shellEnv);
        FallbackNotchStrategy fallbackStrategy = new FallbackNotchStrategy(shellEnv);
        commonTouchStrategy.addStrategy(primaryStrategy);
        commonTouchStrategy.addStrategy(fallbackStrategy);
        return commonTouchStrategy;
    }
}
