/*
 * Loads and shows an interstitial ad through the KsAdSDK load manager. loadAd2 requests an ad for
 * the scene built from the ad code, keeps the first returned ad in interstitialAd and reports the
 * outcome to the load listener. show then registers an SDK interaction listener and displays the
 * ad on the stored Activity. That listener forwards clicks, exposure, closing and video errors to
 * the interaction listener and reports exposure through AdReporter. isReady only says whether an
 * ad has been stored, so show has an effect only after onInterstitialLoad has fired.
 */
package com.bravavik.android.kuaishou;

import android.app.Activity;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.bravavik.android.adloader.ListenableInterstitialAd;
import com.bravavik.android.gromore.AdReporter;
import com.bravavik.android.listener.AdInteractionListener2;
import com.bravavik.android.listener.AdLoadListener;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KsInterstitialAdProvider implements ListenableInterstitialAd {
    @NotNull
    public final Activity context;
    @NotNull
    public final AdData adData;

    @Nullable
    public AdInteractionListener2 interactionListener;

    /**
     * Gets onInterstitialLoad or onInterstitialLoadFailed; when null the outcome is dropped.
     */
    @Nullable
    public AdLoadListener loadListener;
    /**
     * Assigned through setInterstitialAd when a non-empty list arrives; show does nothing while it
     * is null.
     */
    @Nullable
    public KsInterstitialAd interstitialAd;

    @NotNull
    public Activity getContext() {
        return this.context;
    }

    public KsInterstitialAdProvider(@NotNull Activity context, @NotNull AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    @Nullable
    public AdLoadListener getLoadListener() {
        return loadListener;
    }
    /**
     * Listeners can be set before or after loadAd2, since each callback reads the current listener
     * when it fires.
     */
    @Override
    public void setInterstitialListener(@Nullable AdLoadListener adLoadListener) {
        this.loadListener = adLoadListener;
    }

    @Nullable
    public AdInteractionListener2 getInteractionListener() {
        return this.interactionListener;
    }

    @Override
    public void setAdListener(@Nullable AdInteractionListener2 adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }

    @Override
    public boolean isReady() {
        return this.interstitialAd != null;
    }

    @NotNull
    public AdData getAdData() {
        return this.adData;
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, boolean z) {
        // The code must parse as a long or NumberFormatException is thrown; no ad count is set on
        // the scene.
        KsScene scene = new KsScene.Builder(Long.parseLong(getAdData().getCode())).build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // When the SDK has no load manager the request is skipped and the load listener receives
        // no callback.
        if (loadManager != null) {
            loadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

                @Override
                public void onError(int i, @Nullable String str) {
                    // Only the message is forwarded; the error code i is dropped.
                    AdLoadListener adLoadListener = KsInterstitialAdProvider.this.getLoadListener();
                    if (adLoadListener != null) {
                        adLoadListener.onInterstitialLoadFailed(str);
                    }
                }

                @Override
                public void onInterstitialAdLoad(@Nullable List<? extends KsInterstitialAd> list) {
                    // z ends true only for a non-null, non-empty list, because the double negation
                    // reduces to list.isEmpty() being false. For example, a list of three ads
                    // gives z true and keeps the first; an empty list gives z false and a failure
                    // with "empty ads".
                    boolean z = true;
                    if (list == null || !(!list.isEmpty())) {
                        z = false;
                    }
                    if (z) {
                        // z being true proves list is non-null, so the ternary always picks
                        // list.get(0); any later ads in the list are discarded.
                        setInterstitialAd(KsInterstitialAdProvider.this, list!=null?list.get(0):null);
                        AdLoadListener loadListener = KsInterstitialAdProvider.this.getLoadListener();
                        if (loadListener != null) {
                            loadListener.onInterstitialLoad();
                            return;
                        }
                        return;
                    }
                    AdLoadListener loadListener2 = KsInterstitialAdProvider.this.getLoadListener();
                    if (loadListener2 != null) {
                        loadListener2.onInterstitialLoadFailed("empty ads");
                    }
                }

                // Request results trigger no action here.
                @Override
                public void onRequestResult(int i) {
                }
            });
        }
    }

    @Override
    public void show() {
        // A default play config is built even when no ad is loaded; it is only used if
        // showInterstitialAd runs.
        KsVideoPlayConfig build = new KsVideoPlayConfig.Builder().build();
        KsInterstitialAd ksInterstitialAd = this.interstitialAd;
        if (ksInterstitialAd != null) {
            // The interaction listener is attached before showInterstitialAd so events raised by
            // the display itself reach it.
            ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onSkippedAd() {
                }

                @Override
                public void onPageDismiss() {
                }

                @Override
                public void onAdClicked() {
                    AdInteractionListener2 interactionListener = KsInterstitialAdProvider.this.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialAdClick();
                    }
                }

                @Override
                public void onAdShow() {
                    // Exposure is reported with the "ks" key and no ECPM value.
                    AdReporter.reportAdInfo$default(getAdData(),"ks",null,null,null,14,null);
                    AdInteractionListener2 interactionListener = KsInterstitialAdProvider.this.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialShow(getAdData());
                    }
                }

                @Override
                public void onAdClosed() {
                    AdInteractionListener2 interactionListener = KsInterstitialAdProvider.this.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialClosed();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                }

                @Override
                public void onVideoPlayEnd() {
                }

                @Override
                public void onVideoPlayError(int i, int i2) {
                    AdInteractionListener2 interactionListener = KsInterstitialAdProvider.this.getInteractionListener();
                    if (interactionListener != null) {
                        // Video play errors reach the listener with an empty message; the two SDK
                        // error codes are not passed on.
                        interactionListener.onInterstitialError("");
                    }

                }
            });
        }
        KsInterstitialAd ksInterstitialAd2 = this.interstitialAd;
        if (ksInterstitialAd2 != null) {
            // Displays on the Activity given at construction.
            ksInterstitialAd2.showInterstitialAd(getContext(), build);
        }
    }

    /**
     * Static setter used from the anonymous load listener to store the ad on the given provider.
     */
    private static void setInterstitialAd(KsInterstitialAdProvider ksInterstitialAdProvider, KsInterstitialAd ksInterstitialAd) {
        ksInterstitialAdProvider.interstitialAd = ksInterstitialAd;
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        // Both size methods use the ListenableInterstitialAd default implementations.
        return ListenableInterstitialAd.DefaultImpls.getAcceptedSize(this, map, i, i2);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return ListenableInterstitialAd.DefaultImpls.getSize(this, map, i, i2);
    }
}
