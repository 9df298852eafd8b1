/*
 * Wraps an AdInteractionListener2 and passes each interstitial callback straight to it, so the ad
 * holds its own listener object while every event still reaches the caller's listener.
 */
package com.bravavik.android.ad;

import com.bradabex.ad.base.entity.AdData;
import kotlin.jvm.internal.Intrinsics;
import com.bravavik.android.listener.AdInteractionListener2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ForwardingListener implements AdInteractionListener2 {
    /**
     * The constructor does not check this for null, so a null delegate fails with a
     * NullPointerException on the first callback.
     */
    public final AdInteractionListener2 delegate;

    public ForwardingListener(AdInteractionListener2 delegate) {
        this.delegate = delegate;
    }

    public void onAdFailed(@Nullable String message) {
        delegate.onAdFailed(message);
    }

    public void onInterstitialShow(@NotNull AdData adData) {
        // A null adData is rejected before forwarding, whereas onAdFailed passes a null message
        // through.
        Intrinsics.checkNotNullParameter(adData, "adData");
        delegate.onInterstitialShow(adData);
    }

    public void onAdLeftApplication() {
        delegate.onAdLeftApplication();
    }

    public void onInterstitialAdClick() {
        delegate.onInterstitialAdClick();
    }

    public void onInterstitialClosed() {
        delegate.onInterstitialClosed();
    }
}
