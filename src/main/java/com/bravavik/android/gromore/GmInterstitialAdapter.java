/*
 * Adapts the SDK's interstitial full-screen ad to the ListenableInterstitialAd interface used by
 * the app's ad loader. loadAd2 builds a new GMInterstitialFullAd for the slot code in adData,
 * sizes its image slot through the interface's default getSize, and reports the outcome to the
 * AdLoadListener. show() plays the ad only when isReady() is true, first attaching a listener that
 * forwards show, show failure, click, close and leave-application events to the
 * AdInteractionListener2. Listeners are looked up when each callback fires, so they may be
 * registered after loading starts.
 */
package com.bravavik.android.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.ListenableInterstitialAd;
import kotlin.jvm.internal.Intrinsics;
import com.bravavik.android.listener.AdInteractionListener2;
import com.bravavik.android.listener.AdLoadListener;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GmInterstitialAdapter implements ListenableInterstitialAd {

    @NotNull
    public final Activity context;
    @NotNull
    public final AdData adData;

    @Nullable
    public AdLoadListener loadListener;
    @Nullable
    public AdInteractionListener2 interactionListener;
    @Nullable
    public GMInterstitialFullAd interstitialAd;

    public GmInterstitialAdapter(@NotNull Activity context, @NotNull AdData adData) {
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
        // True only when an ad object exists and the SDK reports it ready; show() uses this as its
        // gate.
        if(this.interstitialAd != null){
            if(this.interstitialAd != null){
                if(this.interstitialAd.isReady()){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setAdListener(@Nullable AdInteractionListener2 interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> extras, boolean disableAutoInflate) {
        // The slot code chooses the ad unit; assigning the field here discards the reference from
        // any earlier load.
        String code = getAdData().getCode();
        this.interstitialAd = new GMInterstitialFullAd(getContext(), code);
        // 构造插全屏广告请求参数AdSlot
        final Map<String, String> customData = new HashMap<String, String>();
        customData.put("gdt", "gdt custom data");
        // The fixed values 600 and 600 are passed as the screen width and height to the
        // interface's default size calculation, so the image size requested depends only on those
        // values and the extras.
        ViewGroup.LayoutParams exactSize = getSize(extras, 600, 600);
        // The GDT and Baidu options are built fresh from GMAdOptionUtil defaults for each request,
        // and the computed width and height go to setImageAdSize in that order.
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setImageAdSize(exactSize.width,exactSize.height)
            .setVolume(0.5f)
            .setUserID("user123") // 用户id
            .setCustomData(customData)
            .setRewardName("金币") // 奖励的名称
            .setRewardAmount(3) // 奖励的数量
            .setOrientation(1)
            .build();

        // 加载插全屏广告
        GMInterstitialFullAd gmInterstitialFullAd = this.interstitialAd;
        // Non-null here since it was just assigned; the check only guards the local copy.
        if (gmInterstitialFullAd != null) {
            gmInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {

                // Cache completion is not passed on; callers learn only of load success or
                // failure.
                @Override
                public void onInterstitialFullCached() {

                }

                @Override
                public void onInterstitialFullLoadFail(@NotNull AdError adError) {
                    // The label only names the parameter in the exception a null error would
                    // throw.
                    Intrinsics.checkNotNullParameter(adError, "p0");
                    AdLoadListener loadListener = getLoadListener();
                    if (loadListener != null) {
                        // Only the message text reaches the loader; the error code is not passed
                        // on.
                        loadListener.onInterstitialLoadFail(adError.message);
                    }
                }

                @Override
                public void onInterstitialFullAdLoad() {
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
        // When the ad exists but is not ready, or no load has run, show() attaches no listener,
        // shows nothing and fires no callback, not even a show failure.
        if (isReady()) {
            GMInterstitialFullAd gmInterstitialFullAd = this.interstitialAd;
            if (gmInterstitialFullAd != null) {
                gmInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                    // The eCPM is read from the field when the show callback fires; null is passed
                    // if the field holds no ad.
                    @Override
                    public void onInterstitialFullShow() {
                        //广告展示回调
                        AdReporter.reportEcpm(getAdData(), interstitialAd == null ? null : interstitialAd.getShowEcpm());
                        AdInteractionListener2 interactionListener = getInteractionListener();
                        if (interactionListener != null) {
                            interactionListener.onInterstitialShow(getAdData());
                        }
                    }

                    // The label passed to the null check only names the parameter in the exception
                    // it would throw.
                    @Override
                    public void onInterstitialFullShowFail(@NotNull AdError error) {
                        //广告展示失败回调
                        Intrinsics.checkNotNullParameter(error, "p0");
                        AdInteractionListener2 interactionListener = getInteractionListener();
                        if (interactionListener != null) {
                            interactionListener.onInterstitialShowFail(error.message);
                        }
                    }

                    @Override
                    public void onInterstitialFullClick() {
                        //广告点击回调
                        AdInteractionListener2 interactionListener = getInteractionListener();
                        if (interactionListener != null) {
                            interactionListener.onInterstitialAdClick();
                        }
                    }

                    @Override
                    public void onInterstitialFullClosed() {
                        //广告关闭回调
                        AdInteractionListener2 interactionListener = getInteractionListener();
                        if (interactionListener != null) {
                            interactionListener.onInterstitialClosed();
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
                        //跳过视频回调
                    }

                    @Override
                    public void onRewardVerify(@NotNull RewardItem p0) {
                    }

                    // Of the callbacks beyond the main four, only leaving the application is
                    // forwarded; onAdOpened is ignored.
                    @Override
                    public void onAdLeftApplication() {
                        AdInteractionListener2 interactionListener = getInteractionListener();
                        if (interactionListener != null) {
                            interactionListener.onAdLeftApplication();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
            }

            // Read again after the listener is attached, so the listener is in place before showAd
            // starts.
            GMInterstitialFullAd gmInterstitialFullAd2 = this.interstitialAd;
            if (gmInterstitialFullAd2 != null) {
                gmInterstitialFullAd2.showAd(getContext());
            }
        }

    }
}
