package com.bravavik.android.listener;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Load outcome of a self-rendered native ad: its data, or the network's error.
 */
public interface AnimationListener {
    void onAdLoaded(@NotNull NativeUnifiedADData adData);

    void onAdError(@Nullable AdError error);
}
