/*
 * Loads one Pangle reward video for an Activity and reports load events to a HostListener and
 * playback events to a StateListener. loadAd sends the request, and the cached callback stores the
 * ad and sets ready, which together make isReady true. show() runs only when ready is set and
 * clears it at once, so one cached ad plays once until another cache callback arrives. It attaches
 * the same playback callbacks for the first play and for play-again, starts the video, then
 * attaches an empty download listener. The cached flag, written through setVisible, is copied into
 * each RewardItem2 sent on show and reward events.
 */
package com.bravavik.android.nativead;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.ad2.RewardItem2;
import com.bravavik.android.adloader.StateHost;
import com.bravavik.android.gromore.AdReporter;
import com.bravavik.android.listener.HostListener;
import com.bravavik.android.listener.StateListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PangleRewardVideoAd implements StateHost {
    @NotNull
    public final Activity context;
    @NotNull
    public final AdData adData;

    /**
     * Receives onError, onRewardVideoAdLoad and onRewardVideoCached from the loadAd callbacks.
     */
    @Nullable
    public HostListener loadListener;

    /**
     * Receives every playback event forwarded from the listeners attached in show().
     */
    @Nullable
    public StateListener rewardListener;

    @NotNull
    public final RewardItem2 rewardInfo;

    /**
     * Set only by the cached callback in loadAd and null until then; the ad from the plain load
     * callback is not kept.
     */
    @Nullable
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Starts false and changes only through setVisible.
     */
    public boolean cached;
    /**
     * Set true by the cached callback and cleared by show(); isReady needs it together with a
     * non-null rewardVideoAd.
     */
    public boolean ready;

    public PangleRewardVideoAd(@NotNull Activity context, @NotNull AdData data) {
        this.context = context;
        this.adData = data;
        // rewardInfo captures isCached() at construction, when cached is still false. Show events
        // and the play-again reward build a fresh RewardItem2 with the current cached value.
        this.rewardInfo = new RewardItem2(isCached(), getAdData());
    }

    @Override
    public void setHostListener(@Nullable HostListener listener) {
        loadListener = listener;
    }

    @Override
    public void setStateListener(@Nullable StateListener listener) {
        rewardListener = listener;
    }

    public boolean isCached() {
        return cached;
    }

    @Override
    public void setVisible(boolean visible) {
        // This writes cached, not any view state. Its value feeds the RewardItem2 of every show
        // and reward event.
        this.cached = visible;
    }

    @Override
    public void loadAd(@Nullable Map<String, ? extends Object> localInfo, boolean flag) {
        // A new TTAdNative is created from the Activity on every load.
        TTAdNative manager = TTAdSdk.getAdManager().createAdNative(getContext());
        // 500 and 500 go as the width and height arguments to the interface's default
        // getAcceptedSize together with localInfo.
        ViewGroup.LayoutParams size = getAcceptedSize(localInfo, 500, 500);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdData().getCode())
                .setExpressViewAcceptedSize(size.width, size.height)
                .setUserID("tag123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .setAdLoadType(TTAdLoadType.UNKNOWN)//用于标注此次的广告请求用途为预加载还是实时加载
                .build();

        //请求广告，调用激励视频广告异步请求接口
        manager.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, @Nullable String message) {
                // Code and message are both logged, but only the message is passed to the host.
                Log.e("PangRewardAd", "Callback --> onError: " + code + ", " + message);
                HostListener l = getLoadListener();
                if (l != null) {
                    l.onError(message);
                }
            }

            //视频广告加载后，视频资源缓存成功的回调
            @Override
            public void onRewardVideoCached() {

                // This overload only logs; the ad is stored by the overload that receives it.
                Log.e("PangRewardAd", "Callback --> onRewardVideoCached");
            }

            //视频广告加载后，视频资源缓存成功的回调
            @Override
            public void onRewardVideoCached(@Nullable TTRewardVideoAd ad) {
                Log.e("PangRewardAd", "Callback --> onRewardVideoCached:" + ad);
                // ready and the ad are set before the host is told, so isReady already returns
                // true when onRewardVideoCached reaches it.
                setReady(true);
                setRewardVideoAd(ad);
                HostListener l = getLoadListener();
                if (l != null) {
                    l.onRewardVideoCached();
                }
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable TTRewardVideoAd ad) {

                Log.e("PangRewardAd", "Callback --> onRewardVideoCached");

                // The ad passed to this callback is not stored, so show() still does nothing until
                // the cached callback has delivered the ad.
                HostListener l = getLoadListener();
                if (l != null) {
                    l.onRewardVideoAdLoad();
                }
            }
        });
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> localInfo, int width, int height) {
        return StateHost.DefaultImpls.getSize(this, localInfo, width, height);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> localInfo, int width, int height) {
        return StateHost.DefaultImpls.getAcceptedSize(this, localInfo, width, height);
    }

    @Override
    public boolean isReady() {
        // Both parts are needed: the ad arrives with the cached callback, and ready is cleared by
        // each show(), so a shown ad reads as not ready.
        return rewardVideoAd != null && ready;
    }

    @Override
    public void show() {
        // Without a newly cached ad this returns at once; a second call after one show finds ready
        // false and does nothing.
        if (isReady()) {
            // Cleared before any SDK call, so isReady already reads false while the video plays.
            ready = false;//重置为false
            // rewardVideoAd is read into a fresh local before each step, and each step has its own
            // null check.
            TTRewardVideoAd rAd = rewardVideoAd;
            if (rAd != null) {
                // Listeners are attached before showRewardVideoAd, so the first onAdShow of this
                // play is received.
                rAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // Each show sends its own impression report under "pangle" before the
                        // listener is told.
                        AdReporter.reportAdInfo$default(getAdData(), "pangle", null, null, null, 14, null);
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onAdShow(new RewardItem2(isCached(), getAdData()));
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onRewardClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onRewardedAdClosed();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onVideoError();
                        }
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, @Nullable String rewardName, int errorCode, @Nullable String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, @Nullable Bundle extraInfo) {
                        StateListener l = getRewardListener();
                        // Only rewards the SDK marks valid reach the listener; rewardType and
                        // extraInfo are not passed on.
                        if (l != null && isRewardValid) {
                            // A fresh RewardItem2 is built here with the current cached value. The
                            // play-again listener below does the same.
                            l.onRewardArrived(new RewardItem2(isCached(), getAdData()));
                        }
                    }
                });
            }
            TTRewardVideoAd rAd1 = rewardVideoAd;
            if (rAd1 != null) {
                // The play-again listener mirrors the first-play one, so a replay reports show,
                // click, close and reward the same way, including its own impression report.
                rAd1.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // A replay's show is reported as a separate impression.
                        AdReporter.reportAdInfo$default(getAdData(), "pangle", null, null, null, 14, null);
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onAdShow(new RewardItem2(isCached(), getAdData()));
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onRewardClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onRewardedAdClosed();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onVideoError();
                        }
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, @Nullable String rewardName, int errorCode, @Nullable String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        StateListener l = getRewardListener();
                        if (l != null) {
                            l.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, @Nullable Bundle extraInfo) {
                        StateListener l = getRewardListener();
                        // As in the first-play listener, invalid rewards are dropped here.
                        if (l != null && isRewardValid) {
                            l.onRewardArrived(new RewardItem2(isCached(), getAdData()));
                        }
                    }
                });
            }
            // Playback starts only after both interaction listeners are attached.
            TTRewardVideoAd rAd2 = rewardVideoAd;
            if (rAd2 != null) {
                //在获取到广告后展示
                rAd2.showRewardVideoAd(getContext());
            }
            TTRewardVideoAd rAd3 = rewardVideoAd;
            if (rAd3 != null) {
                // The download listener is attached after playback has started, and its callbacks
                // all do nothing.
                rAd3.setDownloadListener(new PangleDownloadListener());
            }
        }
    }

    @NotNull
    public AdData getAdData() {
        return adData;
    }

    @NotNull
    public Activity getContext() {
        return context;
    }

    @Nullable
    public HostListener getLoadListener() {
        return loadListener;
    }

    @Nullable
    public StateListener getRewardListener() {
        return rewardListener;
    }

    /**
     * Called by the cached callback together with setRewardVideoAd.
     */
    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Takes the ad as delivered, possibly null, in which case isReady stays false.
     */
    public final void setRewardVideoAd(@Nullable TTRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }
}
