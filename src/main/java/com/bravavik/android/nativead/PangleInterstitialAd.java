/*
 * Loads one Pangle interstitial express ad for an Activity and reports its lifecycle to two
 * optional listeners. The load listener hears of load errors and success. The interaction listener
 * hears of show, click, dismiss and render failure. loadAd builds a slot from the ad data's code
 * and an accepted size. On success it stores the first ad, binds the interaction callbacks and
 * renders it, and the ad then displays itself from the render-success callback rather than from
 * show(). Listeners are read through getters when each callback fires, so setting them after
 * loadAd still takes effect.
 */
package com.bravavik.android.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.ListenableInterstitialAd;
import com.bravavik.android.gromore.AdReporter;
import com.bravavik.android.listener.AdInteractionListener2;
import com.bravavik.android.listener.AdLoadListener;
import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PangleInterstitialAd implements ListenableInterstitialAd {
    @NotNull
    public final Activity context;
    @NotNull
    public final AdData adData;

    @Nullable
    public AdLoadListener loadListener;

    @Nullable
    public AdInteractionListener2 interactionListener;

    /**
     * Holds the first ad of the last successful load and stays null until then; isReady only
     * checks this field.
     */
    @Nullable
    public TTNativeExpressAd expressAd;

    public PangleInterstitialAd(@NotNull Activity context, @NotNull AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    @Override
    public void setInterstitialListener(@Nullable AdLoadListener listener) {
        loadListener = listener;
    }

    @Override
    public void setAdListener(@Nullable AdInteractionListener2 listener) {
        interactionListener = listener;
    }

    @Override
    public void loadAd(@Nullable Map<String, ? extends Object> localInfo, boolean flag) {
        // A new TTAdNative is created from the Activity on every load.
        TTAdNative manager = TTAdSdk.getAdManager().createAdNative(getContext());

        // 500 and 500 go as the width and height arguments to the interface's default
        // getAcceptedSize, which also receives localInfo.
        ViewGroup.LayoutParams size = getAcceptedSize(localInfo, 500, 500);
        // Asks for exactly one ad, with deep links supported and the request marked as a preload.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdData().getCode())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(size.width, size.height)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        manager.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, @NotNull String message) {
                // Only the message reaches the load listener; the numeric code i is not passed on.
                AdLoadListener l = getLoadListener();
                if (l != null) {
                    l.onError(message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(@NotNull List<? extends TTNativeExpressAd> list) {
                // CollectionsKt.first throws NoSuchElementException on an empty list, and then
                // neither binding nor onInterstitialLoad happens.
                expressAd = CollectionsKt.first(list);
                // Binding and render() are started before the load listener is told of success.
                bindExpressAd();
                AdLoadListener l = getLoadListener();
                if (l != null) {
                    l.onInterstitialLoad();
                }
            }
        });
    }

    // Attaches the interaction listener to the loaded ad and renders it; it shows once rendered.
    private void bindExpressAd() {
        TTNativeExpressAd express = this.expressAd;
        if (express != null) {
            express.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(@Nullable View view, int type) {
                    AdInteractionListener2 i = getInteractionListener();
                    if (i != null) {
                        i.onInterstitialAdClick();
                    }
                }

                @Override
                public void onAdShow(@Nullable View view, int type) {
                    // Reports the impression under "pangle" through the reporter's
                    // default-argument helper, then hands the AdData to the listener.
                    AdReporter.reportAdInfo$default(getAdData(), "pangle", null, null, null, 14, null);
                    AdInteractionListener2 l = getInteractionListener();
                    if (l != null) {
                        l.onInterstitialShow(getAdData());
                    }
                }

                @Override
                public void onAdDismiss() {
                    AdInteractionListener2 i = getInteractionListener();
                    if (i != null) {
                        i.onInterstitialClosed();
                    }
                }

                @Override
                public void onRenderFail(@Nullable View view, @Nullable String msg, int code) {
                    AdInteractionListener2 l = getInteractionListener();
                    if (l != null) {
                        l.onRenderFail(msg);
                    }
                }

                @Override
                public void onRenderSuccess(@Nullable View view, float width, float height) {
                    // Display happens here: once rendering succeeds, the stored ad shows itself on
                    // the Activity without any call to show().
                    TTNativeExpressAd t = expressAd;
                    if (t != null) {
                        t.showInteractionExpressAd(getContext());
                    }
                }
            });
            // render() runs after setExpressInteractionListener, so the render callbacks above are
            // in place before rendering starts.
            express.render();
        }
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> localInfo, int width, int height) {
        // Both size methods only delegate to the interface's default implementations.
        return ListenableInterstitialAd.DefaultImpls.getSize(this, localInfo, width, height);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> localInfo, int width, int height) {
        return ListenableInterstitialAd.DefaultImpls.getAcceptedSize(this, localInfo, width, height);
    }

    @Override
    public boolean isReady() {
        // True from the first successful load on; nothing in this class sets expressAd back to
        // null after display.
        return expressAd != null;
    }

    /**
     * Left empty because onRenderSuccess in bindExpressAd already displays the ad.
     */
    @Override
    public void show() {

    }

    @NotNull
    public Activity getContext() {
        return context;
    }

    @NotNull
    public AdData getAdData() {
        return adData;
    }

    @Nullable
    public AdInteractionListener2 getInteractionListener() {
        return interactionListener;
    }

    @Nullable
    public AdLoadListener getLoadListener() {
        return loadListener;
    }
}
