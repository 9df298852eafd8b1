package com.bravavik.android.listener;

import com.bravavik.android.adloader.BaseAdView;

import org.jetbrains.annotations.Nullable;

/**
 * Load outcome of a feed ad: the holder of its view, or a failure under one of the adapters' names.
 */
public interface NativeAdLoadListener {
    void onAdLoaded(@Nullable BaseAdView adView);

    void onError(@Nullable String message);

    default void onLoaded(@Nullable BaseAdView adView) {
        onAdLoaded(adView);
    }

    default void onAdLoadFail(@Nullable String message) {
        onError(message);
    }

    default void onAdLoadFailed(@Nullable String message) {
        onError(message);
    }

    default void onLoadFailed(@Nullable String message) {
        onError(message);
    }

    default void onAdError(@Nullable String message) {
        onError(message);
    }
}
