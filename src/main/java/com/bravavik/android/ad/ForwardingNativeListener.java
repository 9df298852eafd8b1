/*
 * Wraps a NativeAdInteractionListener and forwards each native-ad callback to it unchanged. This
 * gives a LayoutHost its own listener object while every show, load, click, close, failure and
 * render event still reaches the caller.
 */
package com.bravavik.android.ad;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.BaseAdView;
import kotlin.jvm.internal.Intrinsics;
import com.bravavik.android.listener.NativeAdInteractionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ForwardingNativeListener implements NativeAdInteractionListener {
    /**
     * The delegate is not checked for null, so a null delegate throws on the first forwarded call.
     */
    public final NativeAdInteractionListener delegate;

    public ForwardingNativeListener(NativeAdInteractionListener delegate) {
        this.delegate = delegate;
    }

    public void onAdShow(@NotNull AdData adData) {
        // adData and ad are checked for null before forwarding, while onAdFailed forwards a null
        // message and the render sizes pass through unchanged.
        Intrinsics.checkNotNullParameter(adData, "adData");
        delegate.onAdShow(adData);
    }

    public void onAdLoaded(@NotNull BaseAdView ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        delegate.onAdLoaded(ad);
    }

    public void onAdClick() {
        delegate.onAdClick();
    }

    public void onAdClose() {
        delegate.onAdClose();
    }

    public void onAdFailed(@Nullable String message) {
        delegate.onAdFailed(message);
    }

    public void onRenderSuccess(float width, float height) {
        delegate.onRenderSuccess(width, height);
    }
}
