/*
 * Each loadAd builds AdParams from the AdData code with back-URL info, creates a new SDK
 * interstitial and starts its load. The interstitial's listener forwards readiness and failure to
 * loadListener, and show, click and close to interstitialListener. show acts on the last
 * interstitial created, so it has effect only after loadAd has run. The listener fields are read
 * when each callback fires, so setters called after loadAd still take effect.
 */
package com.bravavik.android.vivo;

import android.app.Activity;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.ListenableInterstitialAd;
import com.bravavik.android.listener.AdLoadListener;
import com.bravavik.android.listener.AdInteractionListener2;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter for the SDK's unified interstitial through ListenableInterstitialAd. Load results go to
 * the AdLoadListener; show, click and close go to the AdInteractionListener2.
 */
public final class VivoInterstitialAd implements ListenableInterstitialAd {
    @NotNull
    public final Activity activity;
    /**
     * Provides the code ID for every load and is handed to the interaction listener when the ad
     * shows.
     */
    @NotNull
    public final AdData adData;
    @Nullable
    public AdLoadListener loadListener;
    @Nullable
    public AdInteractionListener2 interstitialListener;
    /**
     * Set by each loadAd, replacing any earlier instance; show uses whichever was created last.
     */
    @Nullable
    public UnifiedVivoInterstitialAd interstitialAd;

    public VivoInterstitialAd(@NotNull Activity context, @NotNull AdData adData) {
        this.activity = context;
        this.adData = adData;
    }

    @Override
    public void setInterstitialListener(@Nullable AdLoadListener adLoadListener) {
        loadListener = adLoadListener;
    }

    @Override
    public void setAdListener(@Nullable AdInteractionListener2 interactionListener) {
        interstitialListener = interactionListener;
    }

    @NotNull
    public Activity getContext() {
        return this.activity;
    }

    @Override
    public void loadAd(@Nullable Map<String, ? extends Object> params, boolean forceLoad) {
        AdParams.Builder builder = new AdParams.Builder(this.adData.getCode());
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com",
                "testabcdteststststststtsst"));
        AdParams adParams = builder.build();
        AdParams.Builder builder2 = new AdParams.Builder(this.adData.getCode());
        builder2.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com",
                "testabcdteststststststtsst"));
        builder2.build();

        // A fresh anonymous listener is made per load. It captures this wrapper rather than the
        // listeners themselves, so changing listeners later redirects callbacks from an ad that is
        // already loading.
        interstitialAd = new UnifiedVivoInterstitialAd(getContext(), adParams,
                new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdShow() {
                        AdInteractionListener2 interstitialListener = VivoInterstitialAd.this.getInterstitialListener();
                        if (interstitialListener != null) {
                            interstitialListener.onAdShow(getAdData());
                        }
                    }

                    @Override
                    public void onAdReady() {
                        AdLoadListener adLoadListener = VivoInterstitialAd.this.getLoadListener();
                        if (adLoadListener != null) {
                            adLoadListener.onInterstitialLoad();
                        }
                    }

                    @Override
                    public void onAdFailed(@Nullable VivoAdError vivoAdError) {
                        AdLoadListener loadListener2 = getLoadListener();
                        if (loadListener2 != null) {
                            // A null error reaches the listener as a null message.
                            loadListener2.onAdLoadFailed(vivoAdError == null ? null : vivoAdError.getMsg());
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdInteractionListener2 interstitialListener2 = getInterstitialListener();
                        if (interstitialListener2 != null) {
                            interstitialListener2.onInterstitialClosed();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        AdInteractionListener2 interstitialListener2 = getInterstitialListener();
                        if (interstitialListener2 != null) {
                            interstitialListener2.onInterstitialAdClick();
                        }
                    }
                });

        UnifiedVivoInterstitialAd unifiedVivoInterstitialAd = interstitialAd;
        if (unifiedVivoInterstitialAd != null) {
            unifiedVivoInterstitialAd.loadAd();
        }
    }

    @Override
    public void show() {
        UnifiedVivoInterstitialAd unifiedVivoInterstitialAd = interstitialAd;
        if (unifiedVivoInterstitialAd != null) {
            unifiedVivoInterstitialAd.showAd();
        }
    }

    /**
     * Sizing is delegated to the interface's default implementations.
     */
    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i2, int i3) {
        return ListenableInterstitialAd.DefaultImpls.getSize(this, map, i2, i3);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i2, int i3) {
        return ListenableInterstitialAd.DefaultImpls.getAcceptedSize(this, map, i2, i3);
    }

    @NotNull
    public AdData getAdData() {
        return this.adData;
    }

    @Nullable
    public AdInteractionListener2 getInterstitialListener() {
        return interstitialListener;
    }

    @Nullable
    public AdLoadListener getLoadListener() {
        return loadListener;
    }
}
