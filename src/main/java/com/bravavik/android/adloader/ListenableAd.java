/*
 * Extends Ad with a setter for a BannerLoadListener. AdLoader attaches one to learn whether a load
 * succeeded (onAdLoaded) or failed (onError, which moves on to the next candidate).
 */
package com.bravavik.android.adloader;

import android.view.ViewGroup;

import java.util.Map;

import com.bravavik.android.listener.BannerLoadListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ListenableAd extends Ad {
    void setListener(@Nullable BannerLoadListener bannerLoadListener);

    /**
     * These helpers check the receiver for null and forward to Ad.DefaultImpls, so sizes come from
     * the same map keys and defaults.
     */
    final class DefaultImpls {
        @NotNull
        public static ViewGroup.LayoutParams getAcceptedSize(@NotNull ListenableAd ad, @Nullable Map<String, ? extends Object> map, int defaultWidth, int defaultHeight) {
            Intrinsics.checkNotNullParameter(ad, "this");
            return Ad.DefaultImpls.getAcceptedSize(ad, map, defaultWidth, defaultHeight);
        }

        @NotNull
        public static ViewGroup.LayoutParams getSize(@NotNull ListenableAd ad, @Nullable Map<String, ? extends Object> map, int defaultWidth, int defaultHeight) {
            Intrinsics.checkNotNullParameter(ad, "this");
            return Ad.DefaultImpls.getSize(ad, map, defaultWidth, defaultHeight);
        }
    }
}
