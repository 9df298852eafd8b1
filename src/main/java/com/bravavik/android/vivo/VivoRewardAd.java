/*
 * Adapts the vivo SDK's unified reward video to the StateHost contract. The constructor builds two
 * listener objects once. adListener turns SDK ad events into HostListener load results and into
 * StateListener show, reward, click and close events. mediaListener logs playback and reports
 * completion to the StateListener. loadAd creates a new reward video with the lazily built
 * AdParams, attaches mediaListener and starts the load, and show plays whichever video was created
 * last in the stored activity.
 */
package com.bravavik.android.vivo;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.ad2.RewardItem2;
import com.bravavik.android.adloader.StateHost;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import com.bravavik.android.lazy.Lazy;
import com.bravavik.android.lazy.LazyKt;
import com.bravavik.android.listener.HostListener;
import com.bravavik.android.listener.StateListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VivoRewardAd implements StateHost {
    @NotNull
    public final String logTag = "VivoRewardAd";
    @NotNull
    public final AdData adData;
    @NotNull
    public final Activity activity;
    /**
     * Receives load outcomes: a cached notice on ready, or a failure message.
     */
    @Nullable
    public HostListener loadListener;
    /**
     * Receives show, reward, click, close and video-complete events.
     */
    @Nullable
    public StateListener rewardAdListener;
    /**
     * Set through setVisible and read by isRewardEnabled.
     */
    public boolean rewardEnabled;
    @Nullable
    public UnifiedVivoRewardVideoAd rewardVideoAd;
    /**
     * Built from the AdData code on first use and reused by every later load.
     */
    @NotNull
    public final Lazy adParams = LazyKt.lazy(new Function0<AdParams>() {
        @Override
        public final AdParams invoke() {
            return new AdParams.Builder(getAdData().getCode()).build();
        }
    });

    @NotNull
    public final UnifiedVivoRewardVideoAdListener adListener;
    @NotNull
    public final MediaListener mediaListener;

    public VivoRewardAd(@NotNull Activity context, @NotNull AdData adData) {
        this.activity = context;
        this.adData = adData;

        adListener = new UnifiedVivoRewardVideoAdListener() {
            {
                rewardItem = new RewardItem2(isRewardEnabled(), getAdData());
            }

            @NotNull
            public RewardItem2 rewardItem;

            @Override
            public void onAdReady() {
                Log.d(logTag, "onAdReady");
                HostListener loadListener = getLoadListener();
                if (loadListener != null) {
                    // Readiness is reported as a cached reward video; no view or data is passed.
                    loadListener.onRewardVideoCached();
                }
            }

            @Override
            public void onAdShow() {
                Log.d(logTag, "onAdShow");
                StateListener rewardAdListener = getRewardAdListener();
                if (rewardAdListener != null) {
                    rewardAdListener.onAdShow(rewardItem);
                }
            }

            @Override
            public void onAdFailed(@NotNull VivoAdError vivoAdError) {
                // The log line uses the error's string form, while the listener gets only its
                // message.
                Log.d(logTag, Intrinsics.stringPlus("onAdFailed: ", vivoAdError));
                HostListener loadListener = getLoadListener();
                if (loadListener != null) {
                    loadListener.onAdFailed(vivoAdError.getMsg());
                }
            }

            @Override
            public void onRewardVerify() {
                Log.d(logTag, "onRewardVerify");
                StateListener rewardAdListener = getRewardAdListener();
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardVerify(rewardItem);
                }
            }

            @Override
            public void onAdClose() {
                Log.d(logTag, "onAdClose");
                StateListener rewardAdListener = getRewardAdListener();
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardedAdClosed();
                }
            }

            @Override
            public void onAdClick() {
                Log.d(logTag, "onAdClick");
                StateListener rewardAdListener = getRewardAdListener();
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardClick();
                }
            }
        };

        // Only completion is forwarded. Start, pause, play, error and cached are just logged, so a
        // playback error reaches no listener through this object.
        mediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
                Log.d(logTag, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.d(logTag, "onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                Log.d(logTag, "onVideoPlay");
            }

            @Override
            public void onVideoError(@NotNull VivoAdError vivoAdError) {
                Log.d(logTag, Intrinsics.stringPlus("onVideoError: ", vivoAdError));
            }

            @Override
            public void onVideoCached() {
                Log.d(logTag, "onVideoCached");
            }

            @Override
            public void onVideoCompletion() {
                Log.d(logTag, "onVideoCompletion");
                StateListener rewardAdListener = getRewardAdListener();
                if (rewardAdListener != null) {
                    rewardAdListener.onVideoComplete();
                }
            }
        };
    }

    @Override
    public void setStateListener(@Nullable StateListener listener) {
        rewardAdListener = listener;
    }

    @Override
    public void setVisible(boolean visible) {
        rewardEnabled = visible;
    }

    @Override
    public void setHostListener(@Nullable HostListener listener) {
        loadListener = listener;
    }

    @NotNull
    public Activity getContext() {
        return this.activity;
    }

    @Override
    public void loadAd(@Nullable Map<String, ? extends Object> params, boolean forceLoad) {
        rewardVideoAd = new UnifiedVivoRewardVideoAd(getContext(), getAdParams(), adListener);
        UnifiedVivoRewardVideoAd unifiedVivoRewardVideoAd = rewardVideoAd;
        if (unifiedVivoRewardVideoAd != null) {
            unifiedVivoRewardVideoAd.setMediaListener(mediaListener);
        }

        UnifiedVivoRewardVideoAd unifiedVivoRewardVideoAd2 = rewardVideoAd;
        if (unifiedVivoRewardVideoAd2 != null) {
            unifiedVivoRewardVideoAd2.loadAd();
        }
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i2, int i3) {
        return StateHost.DefaultImpls.getSize(this, map, i2, i3);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i2, int i3) {
        return StateHost.DefaultImpls.getAcceptedSize(this, map, i2, i3);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @NotNull
    public AdData getAdData() {
        return adData;
    }

    public final AdParams getAdParams() {
        return (AdParams) adParams.getValue();
    }

    @Nullable
    public HostListener getLoadListener() {
        return loadListener;
    }

    @Override
    public void show() {
        UnifiedVivoRewardVideoAd unifiedVivoRewardVideoAd = rewardVideoAd;
        if (unifiedVivoRewardVideoAd != null) {
            unifiedVivoRewardVideoAd.showAd(getContext());
        }
    }

    @Nullable
    public StateListener getRewardAdListener() {
        return rewardAdListener;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }
}
