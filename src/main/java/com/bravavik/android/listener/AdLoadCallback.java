package com.bravavik.android.listener;

import org.jetbrains.annotations.Nullable;

/**
 * Load outcome of a splash ad: the loaded ad object, or a code and message under one of the
 * adapters' names.
 */
public interface AdLoadCallback {
    void onAdLoaded(@Nullable Object ad);

    void onError(int code, @Nullable String message);

    default void onSplashAdLoad(@Nullable Object ad) {
        onAdLoaded(ad);
    }

    default void onLoad(@Nullable Object ad) {
        onAdLoaded(ad);
    }

    default void onAdLoadFail(int code, @Nullable String message) {
        onError(code, message);
    }

    default void onAdLoadFailed(int code, @Nullable String message) {
        onError(code, message);
    }

    default void onSplashAdLoadFailed(int code, @Nullable String message) {
        onError(code, message);
    }

    default void onAdFailed(int code, @Nullable String message) {
        onError(code, message);
    }
}
