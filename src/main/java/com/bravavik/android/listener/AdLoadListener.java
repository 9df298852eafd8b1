package com.bravavik.android.listener;

import org.jetbrains.annotations.Nullable;

/**
 * Load outcome of an interstitial; the failure names the adapters use all forward to onError.
 */
public interface AdLoadListener {
    void onInterstitialLoad();

    void onError(@Nullable String message);

    default void onInterstitialLoadFail(@Nullable String message) {
        onError(message);
    }

    default void onInterstitialLoadFailed(@Nullable String message) {
        onError(message);
    }

    default void onInterstitialError(@Nullable String message) {
        onError(message);
    }

    default void onAdLoadFailed(@Nullable String message) {
        onError(message);
    }
}
