package com.bravavik.android.listener;

import org.jetbrains.annotations.Nullable;

/**
 * Load outcome of a banner: the loaded view or data, or a code and message under one of the
 * adapters' names.
 */
public interface BannerLoadListener {
    void onAdLoaded(@Nullable Object ad);

    void onError(int code, @Nullable String message);

    default void onAdLoadFail(int code, @Nullable String message) {
        onError(code, message);
    }

    default void onAdError(int code, @Nullable String message) {
        onError(code, message);
    }

    default void onAdFailed(int code, @Nullable String message) {
        onError(code, message);
    }
}
