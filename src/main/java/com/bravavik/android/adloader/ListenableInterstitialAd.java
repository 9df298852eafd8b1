/*
 * Extends Ad with two listener setters. The AdLoadListener is the one AdLoader attaches, to hear
 * onInterstitialLoad or onError and move to the next candidate on failure. The
 * AdInteractionListener2 is set separately.
 */
package com.bravavik.android.adloader;

import android.view.ViewGroup;

import java.util.Map;

import com.bravavik.android.listener.AdInteractionListener2;
import com.bravavik.android.listener.AdLoadListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ListenableInterstitialAd extends Ad {
    void setInterstitialListener(@Nullable AdLoadListener adLoadListener);

    void setAdListener(@Nullable AdInteractionListener2 adInteractionListener2);

    /**
     * These helpers check the receiver for null and forward to Ad.DefaultImpls, so size lookup
     * uses the same accepted_*, width and height keys and the same defaults.
     */
    final class DefaultImpls {
        @NotNull
        public static ViewGroup.LayoutParams getAcceptedSize(@NotNull ListenableInterstitialAd ad, @Nullable Map<String, ? extends Object> map, int defaultWidth, int defaultHeight) {
            Intrinsics.checkNotNullParameter(ad, "this");
            return Ad.DefaultImpls.getAcceptedSize(ad, map, defaultWidth, defaultHeight);
        }

        @NotNull
        public static ViewGroup.LayoutParams getSize(@NotNull ListenableInterstitialAd ad, @Nullable Map<String, ? extends Object> map, int defaultWidth, int defaultHeight) {
            Intrinsics.checkNotNullParameter(ad, "this");
            return Ad.DefaultImpls.getSize(ad, map, defaultWidth, defaultHeight);
        }
    }
}
