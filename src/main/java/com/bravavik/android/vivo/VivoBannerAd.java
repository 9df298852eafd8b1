/*
 * Wraps the vivo SDK's unified banner behind ListenableAd. loadAd tears down any previous banner,
 * then builds a new one from the shared, lazily built AdParams and the single adListener made in
 * the constructor, and the SDK calls that listener back. Load results go to loadListener (set
 * through setListener), while show, click and close go to eventListener. Each callback checks for
 * a null listener before forwarding.
 */
package com.bravavik.android.vivo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bravavik.android.adloader.ListenableAd;
import kotlin.jvm.functions.Function0;
import com.bravavik.android.lazy.Lazy;
import com.bravavik.android.lazy.LazyKt;
import com.bravavik.android.listener.AdInteractionListener;
import com.bravavik.android.listener.BannerLoadListener;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VivoBannerAd implements ListenableAd {

    /**
     * The activity handed to the SDK each time a banner is created; getContext returns it.
     */
    @NotNull
    public final Activity activity;
    @NotNull
    public final String codeId;
    @NotNull
    public final String logTag = "VivoBannerAd";
    @Nullable
    public BannerLoadListener loadListener;
    @Nullable
    public AdInteractionListener eventListener;
    /**
     * The banner currently loading or shown. Each loadAd replaces it, after the old one has been
     * destroyed.
     */
    @Nullable
    public UnifiedVivoBannerAd bannerAd;
    // Banner parameters are built on first use, refreshing every 30 seconds.
    @NotNull
    public final Lazy adParams = LazyKt.lazy(new Function0<AdParams>() {
        @Override
        public final AdParams invoke() {
            AdParams.Builder builder = new AdParams.Builder(getCodeId());
            builder.setRefreshIntervalSeconds(30);
            return builder.build();
        }
    });

    /**
     * Created once in the constructor and passed to every banner that loadAd builds. It reads the
     * listener fields through their getters when each callback fires, so a listener set after
     * loadAd still receives that load's results.
     */
    @NotNull
    public final UnifiedVivoBannerAdListener adListener;

    public VivoBannerAd(@NotNull Activity context, @NotNull String codeId) {
        this.activity = context;
        this.codeId = codeId;

        adListener = new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdShow() {
                Log.d(logTag, "onAdShow");
                AdInteractionListener eventListener2 = getEventListener();
                if (eventListener2 != null) {
                    eventListener2.onAdShow();
                }
            }

            @Override
            public void onAdReady(@NotNull View adView) {
                Log.d(logTag, "onAdReady");
                VivoBannerAd.this.setAdView(adView);
                BannerLoadListener listener = getLoadListener();
                if (listener != null) {
                    listener.onAdLoaded(adView);
                }
            }

            @Override
            public void onAdFailed(@NotNull VivoAdError p0) {
                // Forwards the SDK's error code and message unchanged; nothing is retried here.
                Log.d(logTag, "onAdFailed");
                BannerLoadListener listener = getLoadListener();
                if (listener != null) {
                    listener.onAdFailed(p0.getCode(), p0.getMsg());
                }
            }

            @Override
            public void onAdClose() {
                Log.d(logTag, "onAdClose");
                AdInteractionListener eventListener = getEventListener();
                if (eventListener != null) {
                    eventListener.onAdClosed();
                }
            }

            @Override
            public void onAdClick() {
                Log.d(logTag, "onAdClick");
                AdInteractionListener eventListener = getEventListener();
                if (eventListener != null) {
                    eventListener.onAdClicked();
                }
            }
        };
    }

    public void setAdView(@Nullable View view) {
    }

    @Override
    public void setListener(@Nullable BannerLoadListener listener) {
        loadListener = listener;
    }

    @Override
    public void show() {
    }

    @NotNull
    public Activity getContext() {
        return this.activity;
    }

    @Override
    public void loadAd(@Nullable Map<String, ? extends Object> params, boolean forceLoad) {
        UnifiedVivoBannerAd bannerAd1 = bannerAd;
        if (bannerAd1 != null) {
            bannerAd1.destroy();
        }
        bannerAd = new UnifiedVivoBannerAd(getContext(), getAdParams(), adListener);
        UnifiedVivoBannerAd bannerAd2 = bannerAd;
        if (bannerAd2 != null) {
            bannerAd2.loadAd();
        }
    }

    /**
     * Sizing is delegated to the interface's default implementations.
     */
    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i, int i1) {
        return ListenableAd.DefaultImpls.getSize(this, map, i, i1);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i, int i1) {
        return ListenableAd.DefaultImpls.getAcceptedSize(this, map, i, i1);
    }

    /**
     * Forces the lazy value on the first call; later calls return the same AdParams instance.
     */
    public final AdParams getAdParams() {
        return (AdParams) adParams.getValue();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @NotNull
    public String getCodeId() {
        return codeId;
    }

    @Nullable
    public BannerLoadListener getLoadListener() {
        return loadListener;
    }

    @Nullable
    public AdInteractionListener getEventListener() {
        return eventListener;
    }
}
