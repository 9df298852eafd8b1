package com.bravavik.android.listener;

import com.bradabex.ad.base.entity.AdData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Events of a shown interstitial. The adapters report a show or a failure under several names;
 * each of those forwards to the one method an implementor writes.
 */
public interface AdInteractionListener2 {
    void onAdFailed(@Nullable String message);

    void onInterstitialShow(@NotNull AdData adData);

    void onAdLeftApplication();

    void onInterstitialAdClick();

    void onInterstitialClosed();

    default void onInterstitialShowFail(@Nullable String message) {
        onAdFailed(message);
    }

    default void onInterstitialShowFailed(@Nullable String message) {
        onAdFailed(message);
    }

    default void onInterstitialError(@Nullable String message) {
        onAdFailed(message);
    }

    default void onRenderFail(@Nullable String message) {
        onAdFailed(message);
    }

    default void onAdShow(@NotNull AdData adData) {
        onInterstitialShow(adData);
    }

    default void onAdExposure(@NotNull AdData adData) {
        onInterstitialShow(adData);
    }
}
