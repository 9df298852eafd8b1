/*
 * Wraps a reward video from the ad-exchange holder in the StateHost contract, with load and
 * display split across two listeners. loadAd2 asks the holder for an ad by the numeric code in
 * AdData. Caching, load success and load failure go to the HostListener set through
 * setHostListener. show attaches a display listener, reports a win price and opens the ad. Display
 * events, including the reward, go to the StateListener set through setStateListener. The stored
 * ad field links the two phases, and show does nothing until a load has stored an ad that carries
 * bean data.
 */
package com.bravavik.android.adapter2;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.FoxSDK;
import com.bravavik.android.ad2.AdDataKt;
import com.bravavik.android.ad2.RewardItem2;
import com.bravavik.android.adloader.StateHost;
import com.bravavik.android.adx.base.FoxADXADBean;
import com.bravavik.android.adx.base.FoxADXConstant;
import com.bravavik.android.adx.response.BidResponse;
import com.bravavik.android.adx.view.rewardvideo.FoxADXRewardVideoAd;
import com.bravavik.android.adx.view.rewardvideo.FoxADXRewardVideoHolder;
import com.bravavik.android.listener.HostListener;
import com.bravavik.android.listener.StateListener;
import com.bravavik.android.view.bean.MessageData;
import com.bravavik.android.view.holder.FoxNativeAdHelper;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardVideoAdapter implements StateHost {
    @NotNull
    private final Activity activity;
    @NotNull
    private final String logTag;
    @NotNull
    private final AdData adData;
    /**
     * Assigned only after onAdGetSuccess confirms the ad has bean data, and never reset here.
     * isReady and show both rely on it.
     */
    private FoxADXRewardVideoAd ad;
    /**
     * Replaced on each loadAd2, so only the latest load's holder is referenced.
     */
    private FoxADXRewardVideoHolder holder;
    /**
     * Despite its name, this field holds the HostListener, which receives load-phase events.
     * Display and reward events use rewardListener.
     */
    private HostListener interactionListener;
    /**
     * Receives click, close, show and reward events during display. It is read through
     * getRewardListener each time an event fires.
     */
    private StateListener rewardListener;

    public RewardVideoAdapter(@NotNull Activity context, @NotNull AdData adData) {
        this.activity = context;
        this.adData = adData;
        this.logTag = "TuiaReward";
    }

    @NotNull
    public Activity getContext() {
        return this.activity;
    }

    @Nullable
    public StateListener getRewardListener() {
        return this.rewardListener;
    }

    @Override
    public void setStateListener(@Nullable StateListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public boolean isReady() {
        return this.ad != null;
    }

    @Nullable
    public HostListener getInteractionListener() {
        return this.interactionListener;
    }

    @Override
    public void setHostListener(@Nullable HostListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, boolean isPreload) {
        // The map and isPreload arguments are not read; every call takes a fresh holder from the
        // static helper.
        this.holder = FoxNativeAdHelper.getADXRewardVideoHolder();
        // A non-numeric AdData code makes parseInt throw NumberFormatException here, before the
        // holder runs and without any listener callback. The user id is a fixed literal.
        holder.loadAd(Integer.parseInt(getAdData().getCode()), "userId", new FoxADXRewardVideoHolder.LoadAdListener() {

            // Cancel, end and fail only log. Only a successful cache is forwarded, as
            // onRewardVideoCached.
            @Override
            public void onAdCacheCancel(@NotNull String id) {
                Log.d(RewardVideoAdapter.this.logTag, "onAdCacheCancel: ");
            }

            @Override
            public void onAdCacheEnd(@NotNull String id) {
                Log.d(RewardVideoAdapter.this.logTag, "onAdCacheEnd: ");
            }

            @Override
            public void onAdCacheFail(@NotNull String id) {
                Log.d(RewardVideoAdapter.this.logTag, "onAdCacheFail: ");
            }

            // This can reach the HostListener separately from onRewardVideoAdLoad, so a listener
            // may receive both a cached event and a loaded event for one load.
            @Override
            public void onAdCacheSuccess(@NotNull FoxADXADBean foxADXADBean) {
                Log.d(RewardVideoAdapter.this.logTag, "onAdCacheSuccess: ");
                HostListener interactionListener = RewardVideoAdapter.this.getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onRewardVideoCached();
                }
            }

            @Override
            public void onAdGetSuccess(@NotNull FoxADXRewardVideoAd ad) {
                // An ad without bean data cannot be shown, so it counts as a failed load
                if (ad.getFoxADXADBean() == null) {
                    // The field is left untouched here, so an ad stored by an earlier load stays
                    // ready even though this load reports failure. Both branches end the callback.
                    HostListener interactionListener = RewardVideoAdapter.this.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onRewardVideoLoadFailed("");
                        return;
                    }
                    return;
                }
                // Stored before onRewardVideoAdLoad so that a listener calling show from that
                // callback finds the ad.
                RewardVideoAdapter.this.ad = ad;
                ad.getECPM();
                Log.d(RewardVideoAdapter.this.logTag, "onAdGetSuccess: ");
                HostListener interactionListener2 = RewardVideoAdapter.this.getInteractionListener();
                if (interactionListener2 != null) {
                    interactionListener2.onRewardVideoAdLoad();
                }
            }

            @Override
            public void onError(int code, @NotNull String errorBody) {
                // Unlike the interstitial adapters, this error is not logged; only the body is
                // forwarded.
                HostListener interactionListener = RewardVideoAdapter.this.getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onRewardVideoLoadFailed(errorBody);
                }
            }

            @Override
            public void servingSuccessResponse(@NotNull BidResponse bidResponse) {
                Log.d(RewardVideoAdapter.this.logTag, "servingSuccessResponse: ");
            }
        });
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int width, int height) {
        // Sizing is left to the interface's default implementation, as is getAcceptedSize below.
        return StateHost.DefaultImpls.getSize(this, map, width, height);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int width, int height) {
        return StateHost.DefaultImpls.getAcceptedSize(this, map, width, height);
    }

    @NotNull
    public AdData getAdData() {
        return this.adData;
    }

    @Override
    public void show() {
        // The field is copied to a local, so the null check and the listener call use the same
        // reference.
        FoxADXRewardVideoAd listenerAd = this.ad;
        if (listenerAd != null) {
            listenerAd.setLoadVideoAdInteractionListener(new FoxADXRewardVideoAd.LoadVideoAdInteractionListener() {
                // One reward item per show, created unrewarded with the shared AdData. The same
                // instance goes to onRewardedAdShow and to onUserEarnedReward, so a listener can
                // match the two.
                private final RewardItem2 rewardItem = new RewardItem2(false, getAdData());

                @Override
                public void onAdActivityClose(@NotNull String data) {
                    Log.d(RewardVideoAdapter.this.logTag, "onAdActivityClose: ");
                }

                @Override
                public void onAdClick() {
                    Log.d(RewardVideoAdapter.this.logTag, "onAdClick: ");
                    StateListener rewardListener = RewardVideoAdapter.this.getRewardListener();
                    if (rewardListener != null) {
                        rewardListener.onRewardClick();
                    }
                }

                @Override
                public void onAdCloseClick() {
                    Log.d(RewardVideoAdapter.this.logTag, "onAdCloseClick: ");
                    // Closing is reported only from the close button; onAdActivityClose just logs.
                    StateListener rewardListener = RewardVideoAdapter.this.getRewardListener();
                    if (rewardListener != null) {
                        rewardListener.onRewardedAdClosed();
                    }
                }

                @Override
                public void onAdExposure() {
                    Log.d(RewardVideoAdapter.this.logTag, "onAdExposure: ");

                    // Before onRewardedAdShow, the AdData inside the reward item is filled with
                    // the SDK name, String.valueOf of the eCPM (or "0" without an ad) and the SDK
                    // version.
                    AdDataKt.setAdInfo$default(RewardVideoAdapter.this.getAdData(), FoxSDK.getSDKName(), null, String.valueOf(RewardVideoAdapter.this.ad == null ? 0 : RewardVideoAdapter.this.ad.getECPM()), FoxSDK.getSDKVersion(), "", 2, null);
                    StateListener rewardListener = RewardVideoAdapter.this.getRewardListener();
                    if (rewardListener != null) {
                        rewardListener.onRewardedAdShow(this.rewardItem);
                    }
                }

                @Override
                public void onAdJumpClick() {
                    Log.d(RewardVideoAdapter.this.logTag, "onAdJumpClick: ");
                }

                // Display-phase failures, skips and timeouts are logged only; no listener receives
                // them.
                @Override
                public void onAdLoadFailed() {
                    Log.d(RewardVideoAdapter.this.logTag, "onAdLoadFailed: ");
                }

                @Override
                public void onAdLoadSuccess() {
                    Log.d(RewardVideoAdapter.this.logTag, "onAdLoadSuccess: ");
                }

                @Override
                public void onAdMessage(@NotNull MessageData data) {
                    Log.d(RewardVideoAdapter.this.logTag, "onAdMessage: ");
                }

                @Override
                public void onAdReward(boolean rewarded) {
                    Log.d(RewardVideoAdapter.this.logTag, "onAdReward: ==" + rewarded);
                    // A false reward flag is only logged, so onUserEarnedReward fires only when
                    // the ad reports the reward as earned.
                    if (rewarded) {
                        StateListener rewardListener = RewardVideoAdapter.this.getRewardListener();
                        if (rewardListener != null) {
                            rewardListener.onUserEarnedReward(this.rewardItem);
                        }
                    }
                }

                @Override
                public void onAdTimeOut() {
                    Log.d(RewardVideoAdapter.this.logTag, "onAdTimeOut: ");
                }
            });
        }
        // Report the ad's own eCPM as the winning price before opening it
        FoxADXRewardVideoAd winPriceAd = ad;
        // The win price and the open step each re-read the field outside the first null check.
        // With the field never cleared, all three steps run together or none do.
        if (winPriceAd != null) {
            winPriceAd.setWinPrice(FoxSDK.getSDKName(), ad  == null ? 0 : ad.getECPM(), FoxADXConstant.CURRENCY.RMB);
        }
        FoxADXRewardVideoAd openAd = ad;
        if (openAd != null) {
            // Opened last, after the display listener and the win price are set, so the first
            // display events already reach the listener.
            openAd.openActivity();
        }
    }
}
