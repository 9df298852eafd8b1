/*
 * Wraps an SDK full-screen video ad behind the ListenableInterstitialAd interface so the app's ad
 * loader can drive it. loadAd2 creates a fresh GMFullVideoAd for the slot code held in adData,
 * requests it, and reports success or failure to the registered AdLoadListener. show() then
 * attaches an interaction listener and plays the ad, forwarding show, show failure, close and
 * click events to the AdInteractionListener2. Both listeners are read when each callback fires, so
 * they can be set or replaced after the call that triggers them.
 */
package com.bravavik.android.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.ListenableInterstitialAd;
import kotlin.jvm.internal.Intrinsics;
import com.bravavik.android.listener.AdInteractionListener2;
import com.bravavik.android.listener.AdLoadListener;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GmFullVideoAdapter implements ListenableInterstitialAd {

    @NotNull
    public final Activity context;
    @NotNull
    public final AdData adData;

    @Nullable
    public GMFullVideoAd fullVideoAd;
    @Nullable
    public AdLoadListener loadListener;
    @Nullable
    public AdInteractionListener2 interactionListener;

    /**
     * Throws at once if either argument is null, because every load uses adData and every load and
     * show uses the Activity.
     */
    public GmFullVideoAdapter(@NotNull Activity context, @NotNull AdData adData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adData, "adData");
        this.context = context;
        this.adData = adData;
    }

    @NotNull
    public Activity getContext() {
        return this.context;
    }

    @Override
    public void setInterstitialListener(@Nullable AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public boolean isReady() {
        // False before any load has run, and also while the ad object exists but the SDK does not
        // yet report it ready; the load callbacks do not change this result.
        GMFullVideoAd gmFullVideoAd = this.fullVideoAd;
        return gmFullVideoAd != null && gmFullVideoAd.isReady();
    }

    @Override
    public void setAdListener(@Nullable AdInteractionListener2 interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> extras, boolean disableAutoInflate) {
        // The slot code from adData selects the ad unit requested; the same Activity is passed
        // again to showFullAd in show().
        this.fullVideoAd = new GMFullVideoAd(getContext(),getAdData().getCode());
        GMFullVideoAd fullVideoAd = this.fullVideoAd;
        // 创建广告请求参数AdSlot
        Map<String, String> customData = new HashMap<String, String>();
        customData.put("gdt", "gdt custom data");
        GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setUserID("user123") // 用户id
            .setOrientation(1)
            .setRewardName("金币") // 奖励的名称
            .setRewardAmount(3) // 奖励的数量
            .setCustomData(customData)
            .build();

        // Non-null here since it was just assigned; the check only guards the local copy.
        if (fullVideoAd != null) {
            fullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {

                // Cache completion is not passed on; callers learn only of load success or
                // failure.
                @Override
                public void onFullVideoCached() {

                }

                @Override
                public void onFullVideoLoadFail(@NotNull AdError adError) {
                    // The label only names the parameter in the exception a null error would
                    // throw.
                    Intrinsics.checkNotNullParameter(adError, "p0");
                    AdLoadListener loadListener = getLoadListener();
                    if (loadListener != null) {
                        // Only the message text reaches the loader; the SDK error code is not
                        // passed on.
                        loadListener.onInterstitialLoadFail(adError.message);
                    }
                }

                @Override
                public void onFullVideoAdLoad() {
                    AdLoadListener loadListener = getLoadListener();
                    if (loadListener != null) {
                        loadListener.onInterstitialLoad();
                    }
                }
            });
        }
    }

    @NotNull
    @Override
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> extras, int screenWidth, int screenHeight) {
        return ListenableInterstitialAd.DefaultImpls.getSize(this, extras, screenWidth, screenHeight);
    }

    @NotNull
    @Override
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> extras, int screenWidth, int screenHeight) {
        return ListenableInterstitialAd.DefaultImpls.getAcceptedSize(this, extras, screenWidth, screenHeight);
    }

    @NotNull
    public AdData getAdData() {
        return this.adData;
    }

    @Nullable
    public AdInteractionListener2 getInteractionListener() {
        return interactionListener;
    }

    @Nullable
    public AdLoadListener getLoadListener() {
        return loadListener;
    }

    @Override
    public void show() {
        // Does nothing before a load has run. Each call sets a new listener, replacing any earlier
        // one, before showFullAd is called, so the listener is in place when playback starts.
        GMFullVideoAd fullVideoAd = this.fullVideoAd;
        if (fullVideoAd != null) {
            fullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
                // The eCPM is read from the field at show time rather than from the local captured
                // in show(), and null is passed if the field holds no ad.
                @Override
                public void onFullVideoAdShow() {
                    //广告展示回调
                    AdReporter.reportEcpm(getAdData(), GmFullVideoAdapter.this.fullVideoAd == null ? null : GmFullVideoAdapter.this.fullVideoAd.getShowEcpm());
                    AdInteractionListener2 interactionListener = getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialShow(getAdData());
                    }
                }

                @Override
                public void onFullVideoAdShowFail(@NotNull AdError error) {
                    //广告展示失败回调
                    Intrinsics.checkNotNullParameter(error, "p0");
                    AdInteractionListener2 interactionListener = getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialShowFail(error.message);
                    }
                }

                @Override
                public void onFullVideoAdClosed() {
                    //广告关闭回调
                    AdInteractionListener2 interactionListener = getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialClosed();
                    }
                }

                @Override
                public void onFullVideoAdClick() {
                    //广告点击回调
                    AdInteractionListener2 interactionListener = getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialAdClick();
                    }
                }

                // Playback completion, playback errors, skips and reward verification are not
                // forwarded to the interaction listener.
                @Override
                public void onVideoComplete() {
                    //视频播放结束回调
                }

                @Override
                public void onVideoError() {
                    //视频播放出错回调
                }

                @Override
                public void onSkippedVideo() {
                    //视频播放跳过回调
                }

                @Override
                public void onRewardVerify(@NotNull RewardItem p0) {

                }
            });
        }
        // Read again after the listener is attached; when no load has run, show() returns without
        // notifying any listener.
        GMFullVideoAd fullVideoAd2 = this.fullVideoAd;
        if (fullVideoAd2 != null) {
            fullVideoAd2.showFullAd(getContext());
        }
    }
}
