/*
 * Loads and plays a rewarded video ad through the KsAdSDK load manager and relays its life-cycle
 * to two listeners. loadAd2 remembers its extras map and builds a scene from the ad code. On
 * success it keeps the first ad and tells the HostListener it is loaded and cached. show plays
 * that ad when isReady holds; otherwise it starts a new load with the remembered extras and
 * returns, so a caller must call show again after the load callbacks. During playback the
 * StateListener receives clicks, close, skip, completion, errors and reward verification, and each
 * reward event carries the rewarded flag set through setVisible.
 */
package com.bravavik.android.kuaishou;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.bravavik.android.ad2.RewardItem2;
import com.bravavik.android.adloader.Ad;
import com.bravavik.android.adloader.StateHost;
import com.bravavik.android.gromore.AdReporter;
import com.bravavik.android.listener.HostListener;
import com.bravavik.android.listener.StateListener;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KsRewardVideoAdProvider implements StateHost {
    /**
     * Written only by setVisible; copied into each RewardItem2 built at play start and at reward
     * verification.
     */
    public boolean rewarded;
    @NotNull
    public final Activity context;

    /**
     * Extras from the most recent loadAd2, reused when show has to reload; null until loadAd2 has
     * run.
     */
    @Nullable
    public Map<String, ? extends Object> extras;
    @NotNull
    public final AdData adData;
    /**
     * Receives load success, caching and failure; it is not consulted during playback.
     */
    @Nullable
    public HostListener loadListener;

    /**
     * Holds the first ad of the last successful load; a later successful load replaces it, and a
     * failed load leaves it as is.
     */
    @Nullable
    public KsRewardVideoAd rewardVideoAd;
    /**
     * Receives all playback and reward events; events are dropped while it is null.
     */
    @Nullable
    public StateListener rewardListener;
    @Nullable
    public HostListener getLoadListener() {
        return this.loadListener;
    }

    @Override
    public void setHostListener(@Nullable HostListener hostListener) {
        this.loadListener = hostListener;
    }

    @NotNull
    public Activity getContext() {
        return this.context;
    }

    public KsRewardVideoAdProvider(@NotNull Activity context, @NotNull AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    @NotNull
    public AdData getAdData() {
        return this.adData;
    }

    public boolean isRewarded() {
        return this.rewarded;
    }

    @Override
    public void setVisible(boolean z) {
        // Stores its argument in rewarded, which then flows into every RewardItem2 built
        // afterwards.
        this.rewarded = z;
    }

    @Override
    public void setStateListener(@Nullable StateListener stateListener) {
        this.rewardListener = stateListener;
    }

    @Nullable
    public StateListener getRewardListener() {
        return this.rewardListener;
    }

    @Override
    public boolean isReady() {
        // Ready means an ad is held and the SDK reports it as enabled via isAdEnable; a held ad
        // that is no longer enabled makes show reload instead of playing.
        KsRewardVideoAd it = this.rewardVideoAd;
        if (it != null) {
            return it!=null?it.isAdEnable():false;
        }
        return false;
    }

    @Override
    public void show() {
        if (!isReady()) {
            // The reload uses the extras saved by the last loadAd2 and returns at once; the ad is
            // not played automatically when it arrives.
            Ad.DefaultImpls.loadAd$default(this, this.extras, false, 2, null);
            return;
        }
        KsRewardVideoAd rewardVideoAd = this.rewardVideoAd;
        if (rewardVideoAd != null) {
            // A fresh interaction listener is registered on each show, before showRewardVideoAd,
            // so events from this playback reach the current StateListener.
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
                public void onAdClicked() {
                    Log.e("KsRewardAd", "激励视频⾴告点击");
                    StateListener rewardListener = KsRewardVideoAdProvider.this.getRewardListener();
                    if (rewardListener != null) {
                        rewardListener.onRewardClick();
                    }
                }

                @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
                public void onPageDismiss() {
                    Log.e("KsRewardAd", "激励视频⾴告关闭");
                    StateListener rewardListener = KsRewardVideoAdProvider.this.getRewardListener();
                    if (rewardListener != null) {
                        rewardListener.onRewardedAdClosed();
                    }
                }

                @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
                public void onVideoSkipToEnd(long j) {
                    Log.e("KsRewardAd", "onVideoSkipToEnd");
                    StateListener rewardListener = KsRewardVideoAdProvider.this.getRewardListener();
                    if (rewardListener != null) {
                        rewardListener.onSkippedVideo();
                    }
                }

                @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
                public void onVideoPlayStart() {

                    Log.e("KsRewardAd", "激励视频⾴告播放开始");
                    // Play start reports exposure with key "ks" and the ECPM as text, e.g. ECPM
                    // 800 gives "800". Because String.valueOf receives an object here, a null ad
                    // would give the text "null".
                    AdReporter.reportAdInfo$default(getAdData(),"ks",null, String.valueOf(KsRewardVideoAdProvider.this.getRewardVideoAd()!=null?Integer.valueOf(KsRewardVideoAdProvider.this.getRewardVideoAd().getECPM()):null),null,10,null);
                    StateListener rewardListener = KsRewardVideoAdProvider.this.getRewardListener();
                    if (rewardListener != null) {
                        // The rewarded flag is read at this moment, so a later setVisible call
                        // affects only items built after it.
                        rewardListener.onRewardedAdShow(new RewardItem2(KsRewardVideoAdProvider.this.isRewarded(),KsRewardVideoAdProvider.this.getAdData()));
                    }
                }

                @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
                public void onVideoPlayEnd() {
                    Log.e("KsRewardAd", "激励视频⾴告播放完成");
                    StateListener rewardListener = KsRewardVideoAdProvider.this.getRewardListener();
                    if (rewardListener != null) {
                        rewardListener.onVideoComplete();
                    }
                }

                @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
                public void onVideoPlayError(int i, int i2) {
                    Log.e("KsRewardAd", "激励视频⾴告播放出错");
                    StateListener rewardListener = KsRewardVideoAdProvider.this.getRewardListener();
                    if (rewardListener != null) {
                        rewardListener.onVideoError();
                    }
                }

                @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
                public void onRewardVerify() {
                    Log.e("KsRewardAd", "激励视频⾴告获取激励");
                    StateListener rewardListener = KsRewardVideoAdProvider.this.getRewardListener();
                    if (rewardListener != null) {
                        // Reward verification builds a new RewardItem2 with the current rewarded
                        // flag and the ad data, separate from the one sent at play start.
                        rewardListener.onRewardVerify(new RewardItem2(KsRewardVideoAdProvider.this.isRewarded(),KsRewardVideoAdProvider.this.getAdData()));
                    }
                }

                @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
                public void onRewardStepVerify(int i, int i2) {
                    // Step rewards here and extra rewards below are logged or ignored and never
                    // reach the StateListener.
                    Log.e("KsRewardAd", "激励视频⾴告分阶段获取激励");
                }

                @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
                public void onExtraRewardVerify(int i) {
                }
            });
        }
        KsRewardVideoAd rewardVideoAd2 = this.rewardVideoAd;
        if (rewardVideoAd2 != null) {
            // Plays on the Activity given at construction, with no play config passed.
            rewardVideoAd2.showRewardVideoAd(getContext(), null);
        }
    }

    @Nullable
    public final KsRewardVideoAd getRewardVideoAd() {
        return this.rewardVideoAd;
    }

    public final void setRewardVideoAd(@Nullable KsRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        // Sizing delegates to StateHost's default implementations.
        return StateHost.DefaultImpls.getAcceptedSize(this, map, i, i2);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return StateHost.DefaultImpls.getSize(this, map, i, i2);
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, boolean z) {
        // Saved before the request so a later show can reload with the same extras even if this
        // load fails.
        this.extras = map;
        // If the code cannot be parsed, the exception is swallowed and the request uses id 10; for
        // example code "abc" requests id 10 while "12345" requests 12345.
        long codeId = 10;
        try {
            codeId = Long.parseLong(getAdData().getCode());
        } catch (Exception e) {
        }

        KsScene scene = new KsScene.Builder(codeId).build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // With no load manager nothing is requested and the HostListener hears nothing.
        if (loadManager != null) {
            loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override // com.kwad.sdk.api.KsLoadManager.RewardVideoAdListener
                public void onError(int i, @Nullable String str) {
                    Log.e("KsRewardAd", "激励视频⾴告请求失败" + i + str);
                    HostListener loadListener = KsRewardVideoAdProvider.this.getLoadListener();
                    if (loadListener != null) {
                        // Only the message is forwarded; the code i appears just in the log.
                        loadListener.onRewardVideoLoadFailed(str);
                    }
                }

                @Override // com.kwad.sdk.api.KsLoadManager.RewardVideoAdListener
                public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                    // The fill result list is only logged; the ad is stored later, in
                    // onRewardVideoAdLoad.
                    Log.e("KsRewardAd", "激励视频⾴告请求填充 " + list);
                }

                @Override // com.kwad.sdk.api.KsLoadManager.RewardVideoAdListener
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                    // Only the first ad is kept. onRewardVideoAdLoad and then onRewardVideoCached
                    // fire one after the other in this same callback. A null or empty list
                    // is reported as a load failure.
                    if (list != null && list.size() > 0) {
                        setRewardVideoAd(list.get(0));
                        HostListener loadListener = KsRewardVideoAdProvider.this.getLoadListener();
                        if (loadListener != null) {
                            loadListener.onRewardVideoAdLoad();
                        }
                        HostListener loadListener2 = KsRewardVideoAdProvider.this.getLoadListener();
                        if (loadListener2 != null) {
                            loadListener2.onRewardVideoCached();
                        }
                        Log.e("KsRewardAd", "激励视频⾴告请求成功");
                        return;
                    }
                    HostListener loadListener = KsRewardVideoAdProvider.this.getLoadListener();
                    if (loadListener != null) {
                        loadListener.onRewardVideoLoadFailed("no ad returned");
                    }
                }
            });
        }
    }
}
