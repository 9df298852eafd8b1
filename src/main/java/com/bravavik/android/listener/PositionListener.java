package com.bravavik.android.listener;

import com.bradabex.ad.base.entity.AdData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Events of a splash ad in its container: shown, failed, clicked, dismissed, skipped, time over.
 */
public interface PositionListener {
    void onAdShow(@NotNull AdData adData);

    void onAdFailed(int code, @Nullable String message);

    void onAdClicked();

    void onAdDismiss();

    void onAdSkip();

    void onAdTimeOver();

    default void onAdShown(@NotNull AdData adData) {
        onAdShow(adData);
    }

    default void onAdShowFail(int code, @Nullable String message) {
        onAdFailed(code, message);
    }

    default void onAdShowError(int code, @Nullable String message) {
        onAdFailed(code, message);
    }
}
