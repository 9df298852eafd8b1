package com.bravavik.android.listener;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.BaseAdView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Events of a feed (native express) ad: the loaded holder, its render, show, click and close.
 */
public interface NativeAdInteractionListener {
    void onAdShow(@NotNull AdData adData);

    void onAdLoaded(@NotNull BaseAdView adView);

    void onAdClick();

    void onAdClose();

    void onAdFailed(@Nullable String message);

    void onRenderSuccess(float width, float height);

    default void onAdExposure(@NotNull AdData adData) {
        onAdShow(adData);
    }

    default void onAdRendered(@NotNull BaseAdView adView) {
        onAdLoaded(adView);
    }
}
