/*
 * Adapts the ad SDK's unified interstitial to the ListenableInterstitialAd contract. loadAd2
 * creates a UnifiedInterstitialAD for the AdData code and stores it in interstitialAd. It then
 * sets the video duration limit and starts the load, and show and isReady act on that stored
 * instance. SDK callbacks are split between two listeners. The load listener hears receive and
 * no-ad. The interaction listener hears exposure, click, leave-application, close and render
 * failure. Exposure is also reported through AdReporter with the ad's eCPM before the interaction
 * listener is told.
 */
package com.bravavik.android.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.ListenableInterstitialAd;
import com.bravavik.android.listener.AdInteractionListener2;
import com.bravavik.android.listener.AdLoadListener;
import com.bravavik.android.gromore.AdReporter;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InterstitialAdAdapter implements ListenableInterstitialAd {
    @NotNull
    public final Activity context;
    /**
     * Supplies the placement code for loading, and is passed back to the reporter and the
     * interaction listener on exposure.
     */
    @NotNull
    public final AdData adData;
    /**
     * Set through setInterstitialListener; hears load success and failure.
     */
    @Nullable
    public AdLoadListener loadListener;
    /**
     * Set through setAdListener; hears display-time events.
     */
    @Nullable
    public AdInteractionListener2 interactionListener;
    /**
     * Null until the first loadAd2; each load replaces it, and isReady and show use whichever
     * instance is current.
     */
    @Nullable
    public UnifiedInterstitialAD interstitialAd;

    public InterstitialAdAdapter(@NotNull Activity context, @NotNull AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    @NotNull
    public Activity getContext() {
        return this.context;
    }

    @NotNull
    public AdData getAdData() {
        return this.adData;
    }

    @Nullable
    public AdInteractionListener2 getInteractionListener() {
        return this.interactionListener;
    }

    @Nullable
    public AdLoadListener getLoadListener() {
        return this.loadListener;
    }

    @Override
    public void setInterstitialListener(@Nullable AdLoadListener adLoadListener) {
        this.loadListener = adLoadListener;
    }

    @Override
    public boolean isReady() {
        // Ready means an instance exists and the SDK reports it valid; before any load this
        // returns false.
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        return unifiedInterstitialAD != null && unifiedInterstitialAD.isValid();
    }

    @Override
    public void setAdListener(@Nullable AdInteractionListener2 adInteractionListener2) {
        this.interactionListener = adInteractionListener2;
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, boolean z) {
        // Callbacks read the adapter's listener fields when they fire, so listeners set after
        // loadAd2 still receive later events.
        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(getContext(), getAdData().getCode(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AdLoadListener loadListener = InterstitialAdAdapter.this.getLoadListener();
                if (loadListener != null) {
                    loadListener.onInterstitialLoad();
                }
            }

            @Override
            public void onNoAD(@Nullable AdError adError) {
                AdLoadListener loadListener = InterstitialAdAdapter.this.getLoadListener();
                if (loadListener != null) {
                    // A null error is passed on as a null message rather than dropped.
                    loadListener.onInterstitialError(adError == null ? null : adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                AdData data = InterstitialAdAdapter.this.getAdData();
                // The eCPM is read from the stored instance. It becomes its integer value as a
                // string, e.g. 150 becomes "150", or null when no instance is held.
                LiteAbstractAD ad = InterstitialAdAdapter.this.interstitialAd;
                // Reporting runs before the listener lookup, so it happens even when no
                // interaction listener is set.
                AdReporter.reportAdInfo$default(data, "gdt", null, ad == null ? null : Integer.valueOf(ad.getECPM()).toString(), null, 10, null);
                AdInteractionListener2 interactionListener = InterstitialAdAdapter.this.getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdExposure(InterstitialAdAdapter.this.getAdData());
                }
            }

            @Override
            public void onADClicked() {
                AdInteractionListener2 interactionListener = InterstitialAdAdapter.this.getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onInterstitialAdClick();
                }
            }

            @Override
            public void onADLeftApplication() {
                AdInteractionListener2 interactionListener = InterstitialAdAdapter.this.getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdLeftApplication();
                }
            }

            @Override
            public void onADClosed() {
                AdInteractionListener2 interactionListener = InterstitialAdAdapter.this.getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onInterstitialClosed();
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                AdInteractionListener2 interactionListener = InterstitialAdAdapter.this.getInteractionListener();
                if (interactionListener != null) {
                    // Render failure carries a fixed message because this SDK callback has no
                    // error details.
                    interactionListener.onRenderFail("render fail");
                }
            }

            @Override
            public void onVideoCached() {
            }
        });
        this.interstitialAd = unifiedInterstitialAD;
        if (unifiedInterstitialAD != null) {
            // The duration limit is set before loadAD so that it is already in place when this
            // load starts.
            unifiedInterstitialAD.setMaxVideoDuration(10);
        }
        UnifiedInterstitialAD unifiedInterstitialAD2 = this.interstitialAd;
        if (unifiedInterstitialAD2 != null) {
            unifiedInterstitialAD2.loadAD();
        }
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        // Sizing is delegated to the interface defaults.
        return ListenableInterstitialAd.DefaultImpls.getSize(this, map, i, i2);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return ListenableInterstitialAd.DefaultImpls.getAcceptedSize(this, map, i, i2);
    }

    @Override
    public void show() {
        // Does nothing when no load has been started; validity is checked only in isReady, not
        // here.
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.show();
        }
    }
}
