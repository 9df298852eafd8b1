/*
 * Drives a Vivo unified splash ad inside a host-supplied ViewGroup. The host first calls attachTo
 * and sets the two listeners, and then calls loadAd2. That call builds a new UnifiedVivoSplashAd
 * from the shared SDK listener and lazily built AdParams and starts loading. The SDK listener
 * reads the container and callbacks only when it fires, so anything set later is used and anything
 * still null is skipped. When the ad is ready, its view is first reported to the AdLoadCallback
 * and then placed in the container. Show, skip, time-over and click events go to the
 * PositionListener, and adShowing tracks whether the ad is on screen.
 */
package com.bravavik.android.vivo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.ContainerHost;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.bravavik.android.listener.AdLoadCallback;
import com.bravavik.android.listener.PositionListener;
import com.bravavik.android.lazy.Lazy;
import com.bravavik.android.lazy.LazyKt;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VivoSplashAdapter implements ContainerHost {
    public final String tag;
    public final Activity activity;
    @NotNull
    public final AdData adData;
    @NotNull
    public UnifiedVivoSplashAdListener vivoListener;
    @Nullable
    public PositionListener splashCallback;
    @Nullable
    public AdLoadCallback adLoadCallback;
    @Nullable
    public ViewGroup splashContainer;
    /**
     * Set true in onAdShow and back to false on skip or time-over. Failure and click leave it
     * unchanged.
     */
    public boolean adShowing;
    /**
     * Holds the AdParams, built once on the first getAdParams call and reused by every later load.
     */
    public final Lazy adParamsLazy;

    public VivoSplashAdapter(@NotNull Activity context, @NotNull AdData adData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adData, "adData");
        this.tag = "VivoSplashAd";
        this.activity = context;
        this.adData = adData;
        this.adParamsLazy = LazyKt.lazy(new AdParamsFactory());
        // One listener instance serves every SDK ad object that loadAd2 creates, so events from
        // any load reach the same fields.
        this.vivoListener = new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdFailed(@NotNull VivoAdError vivoAdError) {
                Intrinsics.checkNotNullParameter(vivoAdError, "vivoAdError");
                Log.d(VivoSplashAdapter.this.tag, Intrinsics.stringPlus("onAdFailed: ", vivoAdError.getMsg()));
                AdLoadCallback adLoadCallback = VivoSplashAdapter.this.getAdLoadCallback();
                if (adLoadCallback != null) {
                    // The error code and message go to the load callback unchanged. If no callback
                    // is set, the failure is only logged.
                    adLoadCallback.onAdLoadFailed(vivoAdError.getCode(), vivoAdError.getMsg());
                }

            }

            @Override
            public void onAdReady(@NotNull View adView) {
                Intrinsics.checkNotNullParameter(adView, "adView");
                Log.d(VivoSplashAdapter.this.tag, "onAdReady");
                AdLoadCallback adLoadCallback = VivoSplashAdapter.this.getAdLoadCallback();
                if (adLoadCallback != null) {
                    // The load callback sees the view before it is added to the container, so it
                    // can still adjust layout.
                    adLoadCallback.onAdLoaded(adView);
                }

                ViewGroup container = VivoSplashAdapter.this.getContainer();
                if (container != null) {
                    // Clears earlier children so the container holds only this ad view, even after
                    // a repeated load.
                    container.removeAllViews();
                }

                ViewGroup container2 = VivoSplashAdapter.this.getContainer();
                if (container2 != null) {
                    container2.addView(adView);
                }

            }

            @Override
            public void onAdShow() {
                VivoSplashAdapter.this.adShowing = true;
                Log.d(VivoSplashAdapter.this.tag, "onAdShow");
                PositionListener splashCallback = VivoSplashAdapter.this.getSplashCallback();
                if (splashCallback != null) {
                    splashCallback.onAdShown(VivoSplashAdapter.this.getAdData());
                }

            }

            @Override
            public void onAdSkip() {
                Log.d(VivoSplashAdapter.this.tag, "onAdSkip");
                VivoSplashAdapter.this.adShowing = false;
                PositionListener splashCallback = VivoSplashAdapter.this.getSplashCallback();
                if (splashCallback != null) {
                    splashCallback.onAdSkip();
                }

            }

            @Override
            public void onAdTimeOver() {
                Log.d(VivoSplashAdapter.this.tag, "onAdTimeOver");
                // The countdown ending is reported as a dismiss, while a user skip goes to
                // onAdSkip instead.
                VivoSplashAdapter.this.adShowing = false;
                PositionListener splashCallback = VivoSplashAdapter.this.getSplashCallback();
                if (splashCallback != null) {
                    splashCallback.onAdDismiss();
                }

            }

            @Override
            public void onAdClick() {
                Log.d(VivoSplashAdapter.this.tag, "onAdClick");
                PositionListener splashCallback = VivoSplashAdapter.this.getSplashCallback();
                if (splashCallback != null) {
                    splashCallback.onAdClicked();
                }

            }
        };
    }

    @NotNull
    public Activity getContext() {
        return this.activity;
    }

    @Override
    public void attachTo(@Nullable ViewGroup container) {
        // Only stores the container. It is used later, when onAdReady fires, so it must be set
        // before the ad becomes ready.
        this.splashContainer = container;
    }

    @Override
    public void setPositionListener(@Nullable PositionListener listener) {
        this.splashCallback = listener;
    }

    @Override
    public void setSizeListener(@Nullable AdLoadCallback listener) {
        this.adLoadCallback = listener;
    }

    /**
     * The map and autoRefresh are ignored. Each call creates a fresh SDK ad object and starts its
     * load, and the earlier object is not stopped.
     */
    @Override
    public void loadAd2(@Nullable Map<String, ?> map, boolean autoRefresh) {
        (new UnifiedVivoSplashAd(this.getContext(), this.vivoListener, this.getAdParams())).loadAd();
    }


    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ?> map, int adWidth, int adHeight) {
        return ContainerHost.HostLayoutHelper.createDefaultLayoutParams(this, map, adWidth, adHeight);
    }


    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ?> map, int width, int height) {
        return ContainerHost.HostLayoutHelper.createLayoutParams(this, map, width, height);
    }

    /**
     * Always true, whatever the load state, because display happens when onAdReady fills the
     * container.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @NotNull
    public AdData getAdData() {
        return adData;
    }

    /**
     * Left empty: the view is shown by adding it to the container in onAdReady, not by this call.
     */
    @Override
    public void show() {
    }

    public final AdParams getAdParams() {
        return (AdParams) this.adParamsLazy.getValue();
    }

    @Nullable
    public ViewGroup getContainer() {
        return splashContainer;
    }

    @Nullable
    public AdLoadCallback getAdLoadCallback() {
        return adLoadCallback;
    }

    @Nullable
    public PositionListener getSplashCallback() {
        return splashCallback;
    }

    // Builds the splash request parameters on first use.
    private final class AdParamsFactory extends Lambda<AdParams> implements Function0<AdParams> {
        /**
         * Arity 0 tells the Lambda base class that invoke takes no arguments.
         */
        AdParamsFactory() {
            super(0);
        }

        @Override
        @NotNull
        public final AdParams invoke() {
            // The AdData's code is used as the request's ad identifier.
            AdParams.Builder builder = new AdParams.Builder(VivoSplashAdapter.this.getAdData().getCode());
            // Sets the SDK fetch timeout to 3000.
            builder.setFetchTimeout(3000);
            builder.setAppTitle("示例应用");
            builder.setAppDesc("一个可以玩的动漫");
            builder.setSplashOrientation(1);
            return builder.build();
        }
    }
}
