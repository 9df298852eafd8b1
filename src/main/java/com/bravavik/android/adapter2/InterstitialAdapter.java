/*
 * Wraps a tab-screen interstitial ad from the ad-exchange holder in the ListenableInterstitialAd
 * contract. The flow mirrors the full-screen adapter: loadAd2 requests an ad by the numeric slot
 * code in AdData and stores it, and show attaches display callbacks, reports a win price and opens
 * the ad. Load outcomes go to the AdLoadListener, and display events go to the
 * AdInteractionListener2. Unlike the full-screen adapter, a load failure reported during display
 * is forwarded as onInterstitialShowFailed. show does nothing until a load has stored an ad.
 */
package com.bravavik.android.adapter2;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.FoxSDK;
import com.bravavik.android.ad2.AdDataKt;
import com.bravavik.android.adloader.ListenableInterstitialAd;
import com.bravavik.android.adx.base.FoxADXADBean;
import com.bravavik.android.adx.base.FoxADXConstant;
import com.bravavik.android.adx.response.BidResponse;
import com.bravavik.android.adx.view.tabscreen.FoxADXTabScreenAd;
import com.bravavik.android.adx.view.tabscreen.FoxADXTabScreenHolder;
import com.bravavik.android.listener.AdInteractionListener2;
import com.bravavik.android.listener.AdLoadListener;
import com.bravavik.android.view.bean.MessageData;
import com.bravavik.android.view.holder.FoxNativeAdHelper;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InterstitialAdapter implements ListenableInterstitialAd {
    @NotNull
    private final Activity activity;
    @NotNull
    private final String logTag;
    @NotNull
    private final AdData adData;
    /**
     * Set only by onAdGetSuccess with a non-null ad and never cleared here. It is both the
     * readiness flag and the object that show opens.
     */
    private FoxADXTabScreenAd ad;
    /**
     * Overwritten by each loadAd2, so only the holder used by the latest load is referenced.
     */
    private FoxADXTabScreenHolder holder;
    /**
     * Listeners are fetched through their getters inside each callback, so replacing one after a
     * load or show changes who receives the next event.
     */
    private AdInteractionListener2 interactionListener;
    private AdLoadListener loadListener;

    public InterstitialAdapter(@NotNull Activity context, @NotNull AdData adData) {
        this.activity = context;
        this.adData = adData;
        this.logTag = "TuiaInterstitial";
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
        // A tab-screen holder is taken from the static helper on every call. The map and isPreload
        // arguments are not read.
        this.holder = FoxNativeAdHelper.getADXTabScreenVideoHolder();

        // AdData's code must parse as an int. A non-numeric code throws NumberFormatException
        // here, before any listener can be called. The user id passed is a fixed literal.
        holder.loadAd(Integer.parseInt(getAdData().getCode()), "userId", new FoxADXTabScreenHolder.LoadAdListener() {

            // Cache callbacks are logged and go no further; load success is signalled only by
            // onAdGetSuccess.
            @Override
            public void onAdCacheCancel(@Nullable FoxADXADBean foxADXADBean) {
                Log.d(InterstitialAdapter.this.logTag, "onAdCacheCancel: ");
            }

            @Override
            public void onAdCacheEnd(@Nullable FoxADXADBean foxADXADBean) {
                Log.d(InterstitialAdapter.this.logTag, "onAdCacheEnd: ");
            }

            @Override
            public void onAdCacheFail(@Nullable FoxADXADBean foxADXADBean) {
                Log.d(InterstitialAdapter.this.logTag, "onAdCacheFail: ");
            }

            @Override
            public void onAdCacheSuccess(@Nullable FoxADXADBean foxADXADBean) {
                Log.d(InterstitialAdapter.this.logTag, "onAdCacheSuccess: ");
            }

            @Override
            public void onAdGetSuccess(@Nullable FoxADXTabScreenAd foxADXTabScreenAd) {
                Log.d(InterstitialAdapter.this.logTag, "onAdGetSuccess: ");
                // A null ad is ignored, so the load listener receives neither a success nor a
                // failure for it.
                if (foxADXTabScreenAd != null) {
                    // Stored before onInterstitialLoad so that show, if called from inside that
                    // callback, finds an ad.
                    ad = foxADXTabScreenAd;
                    foxADXTabScreenAd.getECPM();
                    AdLoadListener it = InterstitialAdapter.this.getLoadListener();
                    if (it != null) {
                        it.onInterstitialLoad();
                    }
                }
            }

            @Override
            public void onError(int code, @NotNull String errorBody) {
                // Code and body are logged back to back, so code 404 with body "empty" appears as
                // "404empty". The listener receives only the body.
                Log.d(InterstitialAdapter.this.logTag, "onError: " + code + errorBody);
                AdLoadListener loadListener = InterstitialAdapter.this.getLoadListener();
                if (loadListener != null) {
                    loadListener.onInterstitialLoadFailed(errorBody);
                }
            }

            @Override
            public void servingSuccessResponse(@Nullable BidResponse bidResponse) {
                Log.d(InterstitialAdapter.this.logTag, "servingSuccessResponse: ");
            }
        });
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int width, int height) {
        // Sizing is delegated to the interface's default implementation, like getAcceptedSize
        // below, with no adapter-specific rules.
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
        // No loaded ad means show returns quietly, without calling any listener.
        if (this.ad != null) {
            // Attached at show time, before openActivity, so every display event raised after
            // opening goes through this listener.
            ad.setLoadAdInteractionListener(new FoxADXTabScreenAd.LoadAdInteractionListener() {

                @Override
                public void onAdActivityClose(@NotNull String data) {
                    Log.d(InterstitialAdapter.this.logTag, "onAdActivityClose: ");
                }

                @Override
                public void onAdClick() {
                    Log.d(InterstitialAdapter.this.logTag, "onAdClick: ");
                    AdInteractionListener2 interactionListener = InterstitialAdapter.this.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialAdClick();
                    }
                }

                // Close is reported only from the close-button callback. onAdActivityClose only
                // logs, which keeps it to one onInterstitialClosed per display from here.
                @Override
                public void onAdCloseClick() {
                    Log.d(InterstitialAdapter.this.logTag, "onAdCloseClick: ");
                    AdInteractionListener2 interactionListener = InterstitialAdapter.this.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialClosed();
                    }
                }

                @Override
                public void onAdExposure() {
                    Log.d(InterstitialAdapter.this.logTag, "onAdExposure: ");
                    // Writes the SDK name, the eCPM as text and the SDK version into the AdData
                    // before onInterstitialShow, as the full-screen adapter does.
                    AdDataKt.setAdInfo$default(InterstitialAdapter.this.getAdData(), FoxSDK.getSDKName(), null, String.valueOf(InterstitialAdapter.this.ad == null ? 0 : InterstitialAdapter.this.ad.getECPM()), FoxSDK.getSDKVersion(), "", 2, null);
                    AdInteractionListener2 interactionListener = InterstitialAdapter.this.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialShow(InterstitialAdapter.this.getAdData());
                    }
                }

                @Override
                public void onAdLoadFailed() {
                    Log.d(InterstitialAdapter.this.logTag, "onAdLoadFailed: ");
                    // Unlike the full-screen adapter, a display-phase load failure reaches the
                    // listener, always as onInterstitialShowFailed with an empty message.
                    AdInteractionListener2 interactionListener = InterstitialAdapter.this.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onInterstitialShowFailed("");
                    }
                }

                @Override
                public void onAdLoadSuccess() {
                    // Success and message callbacks during display are logged only.
                    Log.d(InterstitialAdapter.this.logTag, "onAdLoadSuccess: ");
                }

                @Override
                public void onAdMessage(@Nullable MessageData messageData) {
                    Log.d(InterstitialAdapter.this.logTag, "onAdMessage: ");
                }
            });
            // Report the ad's own eCPM as the winning price before opening it
            ad.setWinPrice(FoxSDK.getSDKName(), ad.getECPM(), FoxADXConstant.CURRENCY.RMB);
            // Called last, so the listener and the win price are already in place when the ad
            // activity starts.
            ad.openActivity();
        }
    }
}
