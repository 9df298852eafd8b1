package com.bravavik.android.listener;

import org.jetbrains.annotations.Nullable;

/**
 * Load outcome of a reward video: loaded, cached (ready to show), or a failure under one of the
 * adapters' names.
 */
public interface HostListener {
    void onRewardVideoAdLoad();

    void onRewardVideoCached();

    void onError(@Nullable String message);

    default void onRewardVideoLoadFail(@Nullable String message) {
        onError(message);
    }

    default void onRewardVideoLoadFailed(@Nullable String message) {
        onError(message);
    }

    default void onRewardVideoError(@Nullable String message) {
        onError(message);
    }

    default void onAdFailed(@Nullable String message) {
        onError(message);
    }
}
