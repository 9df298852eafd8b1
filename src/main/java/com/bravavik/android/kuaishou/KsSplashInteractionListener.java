/*
 * Bridges the SDK's splash-screen display callbacks to the PositionListener of the
 * KsSplashAdProvider it was built with. Each callback reads the provider's listener when it fires
 * and skips forwarding when none is set. Show start also reports exposure through AdReporter with
 * the "ks" key before notifying. Download tips dialog events are ignored.
 */
package com.bravavik.android.kuaishou;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.bravavik.android.gromore.AdReporter;
import com.bravavik.android.listener.PositionListener;

import org.jetbrains.annotations.Nullable;

public final class KsSplashInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    /**
     * The provider supplies both the current PositionListener and the AdData used for reporting.
     */
    public final KsSplashAdProvider provider;

    public KsSplashInteractionListener(KsSplashAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onAdClicked() {
        PositionListener interactionListener = this.provider.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }

    @Override
    public void onDownloadTipsDialogCancel() {

    }

    @Override
    public void onSkippedAd() {
        PositionListener interactionListener = this.provider.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdSkip();
        }
    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onAdShowStart() {
        // Exposure is reported before the listener is told, and is reported even when no listener
        // is set.
        AdReporter.reportAdInfo$default(provider.getAdData(),"ks",null,null,null,14,null);
        PositionListener interactionListener = provider.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow(provider.getAdData());
        }
    }

    @Override
    public void onAdShowEnd() {
        // The end of display is passed on as a dismissal.
        PositionListener interactionListener = provider.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
        }
    }

    @Override
    public void onAdShowError(int i, @Nullable String str) {
        PositionListener interactionListener = provider.getInteractionListener();
        if (interactionListener != null) {
            // The SDK's error code and message are forwarded unchanged.
            interactionListener.onAdShowError(i, str);
        }
    }
}
