/*
 * Wraps the ad SDK's unified banner view behind the ListenableAd contract. loadAd2 builds a
 * UnifiedBannerView from the stored activity and code id, starts its load and keeps the view in
 * adView. From then on the SDK drives everything through the anonymous listener. Load results go
 * to loadListener: the view on success, a numeric code and message on failure. The interaction
 * listener receives the same loaded view plus exposure, close, click and leave-application events.
 * Both listeners are read when each callback fires, so they can be set or replaced before or after
 * loadAd2.
 */
package com.bravavik.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bravavik.android.adloader.ListenableAd;
import com.bravavik.android.listener.AdInteractionListener;
import com.bravavik.android.listener.BannerLoadListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerAdAdapter implements ListenableAd {
    /**
     * Activity passed to the UnifiedBannerView constructor on every load.
     */
    @NotNull
    public final Activity context;
    /**
     * Placement id handed to the SDK on each load; fixed for the adapter's lifetime.
     */
    @NotNull
    public final String codeId;
    /**
     * Set through setListener; hears only whether the load succeeded or failed.
     */
    @Nullable
    public BannerLoadListener loadListener;
    /**
     * Hears the load event and every interaction event; while null those events are dropped.
     */
    @Nullable
    public AdInteractionListener bannerListener;
    /**
     * The SDK view created by the latest loadAd2 call, replaced on each call.
     */
    @Nullable
    public View adView;

    public BannerAdAdapter(@NotNull Activity context, @NotNull String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    @NotNull
    public Activity getContext() {
        return this.context;
    }

    @NotNull
    public String getCodeId() {
        return this.codeId;
    }

    @Nullable
    public BannerLoadListener getLoadListener() {
        return this.loadListener;
    }

    @Nullable
    public AdInteractionListener getBannerListener() {
        return this.bannerListener;
    }

    @Override
    public void setListener(@Nullable BannerLoadListener bannerLoadListener) {
        this.loadListener = bannerLoadListener;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void show() {
    }

    @Nullable
    public View getAdView() {
        return this.adView;
    }

    public void setAdView(@Nullable View view) {
        this.adView = view;
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, boolean z) {
        // Each call builds a fresh view, and its callbacks read the adapter's fields when they
        // fire, not when the view is built.
        UnifiedBannerView unifiedBannerView = new UnifiedBannerView(getContext(), getCodeId(), new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // Success reaches both listeners, the load listener first, and each gets whatever
                // adView holds at that moment.
                BannerLoadListener loadListener = BannerAdAdapter.this.getLoadListener();
                if (loadListener != null) {
                    loadListener.onAdLoaded(BannerAdAdapter.this.getAdView());
                }
                AdInteractionListener bannerListener = BannerAdAdapter.this.getBannerListener();
                if (bannerListener != null) {
                    bannerListener.onAdLoaded(BannerAdAdapter.this.getAdView());
                }
            }

            @Override
            public void onADExposure() {
                // Exposure is surfaced as onAdOpened, and only on the interaction listener.
                AdInteractionListener bannerListener = BannerAdAdapter.this.getBannerListener();
                if (bannerListener != null) {
                    bannerListener.onAdOpened();
                }
            }

            @Override
            public void onADClosed() {
                AdInteractionListener bannerListener = BannerAdAdapter.this.getBannerListener();
                if (bannerListener != null) {
                    bannerListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                AdInteractionListener bannerListener = BannerAdAdapter.this.getBannerListener();
                if (bannerListener != null) {
                    bannerListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
                AdInteractionListener bannerListener = BannerAdAdapter.this.getBannerListener();
                if (bannerListener != null) {
                    bannerListener.onAdLeftApplication();
                }
            }

            @Override
            public void onNoAD(@NotNull AdError adError) {
                // Failures go only to the load listener, unpacked into the SDK error's code and
                // message.
                BannerLoadListener loadListener = BannerAdAdapter.this.getLoadListener();
                if (loadListener != null) {
                    loadListener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        });
        // adView is assigned right after loadAD is called, and onADReceive passes adView, so
        // listeners get this view once the assignment has run.
        unifiedBannerView.loadAD();
        setAdView(unifiedBannerView);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        // Size calculation is left to the interface's default implementation.
        return ListenableAd.DefaultImpls.getSize(this, map, i, i2);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return ListenableAd.DefaultImpls.getAcceptedSize(this, map, i, i2);
    }
}
