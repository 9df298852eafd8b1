package com.bravavik.android.m1;

import com.bravavik.android.screen.NotchProvider;
import com.bravavik.android.screen.NotchProviderFactory;

/**
 * The same placement over the platform's own cut-out (DisplayCutout, NotchProviderFactory's
 * default provider), tried when no vendor provider found one.
 */
public class FallbackNotchStrategy extends PrimaryNotchStrategy {
    public FallbackNotchStrategy(com.tencent.ysdk.shell.framework.ShellEnvironment shellEnv) {
        super(shellEnv);
    }

    @Override
    public NotchProvider getProvider() {
        return NotchProviderFactory.getDefaultProvider();
    }
}
