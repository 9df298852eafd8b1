/*
 * Wraps a full-screen video ad from the ad-exchange holder in the ListenableInterstitialAd
 * contract. loadAd2 asks the holder for an ad keyed by the numeric code in AdData, and show opens
 * the ad that the load stored. The two phases share the ad field and two listeners. Load results
 * go to the AdLoadListener set through setInterstitialListener. Click, close and exposure events
 * during display go to the AdInteractionListener2 set through setAdListener. The expected order is
 * loadAd2, then onInterstitialLoad, then show; while no ad is stored, show does nothing.
 */
package com.bravavik.android.adapter2;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.FoxSDK;
import com.bravavik.android.adloader.ListenableInterstitialAd;
import com.bravavik.android.adx.base.FoxADXADBean;
import com.bravavik.android.adx.base.FoxADXConstant;
import com.bravavik.android.adx.response.BidResponse;
import com.bravavik.android.adx.view.fullscreen.FoxADXFullScreenVideoAd;
import com.bravavik.android.adx.view.fullscreen.FoxADXFullScreenVideoHolder;
import com.bravavik.android.ad2.AdDataKt;
import com.bravavik.android.listener.AdInteractionListener2;
import com.bravavik.android.listener.AdLoadListener;
import com.bravavik.android.view.bean.MessageData;
import com.bravavik.android.view.holder.FoxNativeAdHelper;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FullScreenAdapter implements ListenableInterstitialAd {
    @NotNull
    private final Activity activity;
    @NotNull
    private final String logTag;
    @NotNull
    private final AdData adData;
    /**
     * Assigned only from onAdGetSuccess with a non-null ad. isReady and show both depend on it
     * being non-null, and nothing in this class resets it to null.
     */
    private FoxADXFullScreenVideoAd ad;
    /**
     * Replaced on every loadAd2 call, so only the holder used by the latest load is referenced.
     */
    private FoxADXFullScreenVideoHolder holder;
    /**
     * Both listeners are read through their getters when each callback fires, not captured when
     * the callback is built. A listener set after loadAd2 or show still receives later events.
     */
    private AdInteractionListener2 interactionListener;
    private AdLoadListener loadListener;

    public FullScreenAdapter(@NotNull Activity context, @NotNull AdData adData) {
        this.activity = context;
        this.adData = adData;
        this.logTag = "TuiaFullScreen";
    }

    @NotNull
    public Activity getContext() {
        return this.activity;
    }

    @Nullable
    public AdLoadListener getLoadListener() {
        return this.loadListener;
    }

    @Override
    public void setInterstitialListener(@Nullable AdLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public boolean isReady() {
        return this.ad != null;
    }

    @Nullable
    public AdInteractionListener2 getInteractionListener() {
        return this.interactionListener;
    }

    @Override
    public void setAdListener(@Nullable AdInteractionListener2 listener) {
        this.interactionListener = listener;
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, boolean isPreload) {
        // The holder comes from a static helper. The map argument and the isPreload flag are not
        // read, so a preload and a normal load take the same path.
        this.holder = FoxNativeAdHelper.getADXFullScreenHolder();

        // The slot id is parsed from AdData's code. A code such as "abc" throws
        // NumberFormatException before the holder is called, and no listener is told. The user id
        // argument is a fixed literal.
        holder.loadAd(Integer.parseInt(getAdData().getCode()), "userId", new FoxADXFullScreenVideoHolder.LoadAdListener() {

            // The four cache callbacks only log; cache progress never reaches the load listener.
            @Override
            public void onAdCacheCancel(@Nullable FoxADXADBean foxADXADBean) {
                Log.d(FullScreenAdapter.this.logTag, "onAdCacheCancel: ");
            }

            @Override
            public void onAdCacheEnd(@Nullable FoxADXADBean foxADXADBean) {
                Log.d(FullScreenAdapter.this.logTag, "onAdCacheEnd: ");
            }

            @Override
            public void onAdCacheFail(@Nullable FoxADXADBean foxADXADBean) {
                Log.d(FullScreenAdapter.this.logTag, "onAdCacheFail: ");
            }

            @Override
            public void onAdCacheSuccess(@Nullable FoxADXADBean foxADXADBean) {
                Log.d(FullScreenAdapter.this.logTag, "onAdCacheSuccess: ");
            }

            @Override
            public void onAdGetSuccess(@Nullable FoxADXFullScreenVideoAd foxADXFullScreenVideoAd) {
                Log.d(FullScreenAdapter.this.logTag, "onAdGetSuccess: ");
                // A null ad is dropped without notice, so neither onInterstitialLoad nor
                // onInterstitialLoadFailed fires in that case.
                if (foxADXFullScreenVideoAd != null) {
                    // Stored before the listener is called, so a listener that calls show from
                    // inside onInterstitialLoad already finds an ad to open.
                    ad = foxADXFullScreenVideoAd;
                    foxADXFullScreenVideoAd.getECPM();
                    AdLoadListener it = FullScreenAdapter.this.getLoadListener();
                    if (it != null) {
                        it.onInterstitialLoad();
                    }
                }
            }

            @Override
            public void onError(int code, @NotNull String errorBody) {
                // The code and body are joined with no separator, so code 500 with body "timeout"
                // logs as "500timeout". Only the body is passed to the listener.
                Log.d(FullScreenAdapter.this.logTag, "onError: " + code +errorBody);
                AdLoadListener loadListener = FullScreenAdapter.this.getLoadListener();
                if (loadListener != null) {
                    loadListener.onInterstitialLoadFailed(errorBody);
                }
            }

            @Override
            public void servingSuccessResponse(@Nullable BidResponse bidResponse) {
                Log.d(FullScreenAdapter.this.logTag, "servingSuccessResponse: ");
            }
        });
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int width, int height) {
        // Sizing is left to the interface's default implementation, and so is getAcceptedSize
        // below; the adapter adds no size rules of its own.
        return ListenableInterstitialAd.DefaultImpls.getSize(this, map, width, height);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int width, int height) {
        return ListenableInterstitialAd.DefaultImpls.getAcceptedSize(this, map, width, height);
    }

    @NotNull
    public AdData getAdData() {
        return this.adData;
    }

    @Override
    public void show() {
        // With no loaded ad, show returns silently and no listener is told that nothing was
        // displayed.
        if (this.ad != null) {
            // The interaction listener is attached at show time rather than at load, so it is in
            // place before the ad activity opens.
            ad.setLoadVideoAdInteractionListener(new FoxADXFullScreenVideoAd.LoadVideoAdInteractionListener() {

                @Override
                public void onAdActivityClose(@NotNull String data) {
                    Log.d(FullScreenAdapter.this.logTag, "onAdActivityClose: ");
                }

                @Override
                public void onAdClick() {
                    Log.d(FullScreenAdapter.this.logTag, "onAdClick: ");
                    AdInteractionListener2 interactionListener = FullScreenAdapter.this.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialAdClick();
                    }
                }

                // Only the close-button callback reports onInterstitialClosed. onAdActivityClose
                // just logs, so the listener gets one close event per display from this path.
                @Override
                public void onAdCloseClick() {
                    Log.d(FullScreenAdapter.this.logTag, "onAdCloseClick: ");
                    AdInteractionListener2 interactionListener = FullScreenAdapter.this.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialClosed();
                    }
                }

                @Override
                public void onAdExposure() {
                    Log.d(FullScreenAdapter.this.logTag, "onAdExposure: ");
                    // Before onInterstitialShow, the shared AdData is filled with the SDK name,
                    // String.valueOf of the eCPM (or "0" if ad is null) and the SDK version. The
                    // listener therefore receives an AdData that already holds these values.
                    AdDataKt.setAdInfo$default(FullScreenAdapter.this.getAdData(), FoxSDK.getSDKName(), null, String.valueOf(FullScreenAdapter.this.ad == null ? 0 : FullScreenAdapter.this.ad.getECPM()), FoxSDK.getSDKVersion(), "", 2, null);
                    AdInteractionListener2 interactionListener = FullScreenAdapter.this.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialShow(FullScreenAdapter.this.getAdData());
                    }
                }

                @Override
                public void onAdJumpClick() {
                    Log.d(FullScreenAdapter.this.logTag, "onAdJumpClick: ");
                }

                // Failures, skips and timeouts during display are only logged, so the interaction
                // listener hears nothing of them.
                @Override
                public void onAdLoadFailed() {
                    Log.d(FullScreenAdapter.this.logTag, "onAdLoadFailed: ");
                }

                @Override
                public void onAdLoadSuccess() {
                    Log.d(FullScreenAdapter.this.logTag, "onAdLoadSuccess: ");
                }

                @Override
                public void onAdMessage(@Nullable MessageData messageData) {
                    Log.d(FullScreenAdapter.this.logTag, "onAdMessage: ");
                }

                @Override
                public void onAdTimeOut() {
                    Log.d(FullScreenAdapter.this.logTag, "onAdTimeOut: ");
                }
            });
            // Report the ad's own eCPM as the winning price before opening it
            ad.setWinPrice(FoxSDK.getSDKName(), ad.getECPM(), FoxADXConstant.CURRENCY.RMB);
            // Opened last, after the listener and the win price are set, so events from the opened
            // activity already find the listener attached.
            ad.openActivity();
        }
    }
}
