/*
 * Loads a Pangle splash ad for an Activity and places its view into a container supplied through
 * attachTo. loadAd takes an image size and an express accepted size from localInfo, passes each
 * through LayoutParamsExt.withScreenSize, and requests the ad with a timeout argument of 4000.
 * Errors and timeouts go to the AdLoadCallback, and a loaded ad is handed to it and then bound to
 * the PositionListener for click, show, skip and time-over events. Display happens inside the load
 * callback by adding the splash view to the container, so show() is empty and isReady always
 * returns true.
 */
package com.bravavik.android.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.Ad;
import com.bravavik.android.adloader.ContainerHost;
import com.bravavik.android.gromore.AdReporter;
import com.bravavik.android.layout.LayoutParamsExt;
import com.bravavik.android.listener.AdLoadCallback;
import com.bravavik.android.listener.PositionListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PangleSplashAd implements ContainerHost {
    @NotNull
    public final Activity context;
    @NotNull
    public final AdData adData;

    /**
     * Receives the splash view when the load succeeds; if it is null at that moment, the view is
     * added nowhere.
     */
    @Nullable
    public ViewGroup container;
    /**
     * Set through setSizeListener; receives load errors, timeouts and the loaded ad.
     */
    @Nullable
    public AdLoadCallback splashListener;
    /**
     * Set through setPositionListener; receives click, show, skip and time-over events.
     */
    @Nullable
    public PositionListener interactionListener;

    public PangleSplashAd(@NotNull Activity context, @NotNull AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    @Override
    public void attachTo(@Nullable ViewGroup parent) {
        this.container = parent;
    }

    @Override
    public void setSizeListener(@Nullable AdLoadCallback listener) {
        this.splashListener = listener;
    }

    @Override
    public void setPositionListener(@Nullable PositionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void loadAd(@Nullable Map<String, ? extends Object> localInfo, boolean flag) {
        TTAdNative manager = TTAdSdk.getAdManager().createAdNative(getContext());

        // lp comes from the interface's getSize helper and local from its getAcceptedSize helper,
        // both with localInfo and both adjusted by withScreenSize against the Activity; lp feeds
        // the image size and local the express size.
        ViewGroup.LayoutParams lp = LayoutParamsExt.withScreenSize(Ad.DefaultImpls.getSize$default(this, localInfo, 0, 0, 6, null), getContext());

        ViewGroup.LayoutParams local = LayoutParamsExt.withScreenSize(Ad.DefaultImpls.getAcceptedSize$default(this, localInfo, 0, 0, 6, null), getContext());

        //模板广告需要设置期望个性化模板广告的大小
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdData().getCode())
                .setImageAcceptedSize(lp.width, lp.height)
                .setExpressViewAcceptedSize(local.width, local.height)
                .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载还是实时加载
                .build();

        //请求广告
        manager.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, @NotNull String message) {
                AdLoadCallback l = getSplashListener();
                if (l != null) {
                    // Unlike the other wrappers, this one passes the SDK error code along with the
                    // message.
                    l.onError(code, message);
                }
            }

            @Override
            public void onTimeout() {
                AdLoadCallback l = getSplashListener();
                if (l != null) {
                    // A timeout is reported as an error with code 0 and the text "time out".
                    l.onError(0, "time out");
                }
            }

            @Override
            public void onSplashAdLoad(@Nullable TTSplashAd ad) {
                AdLoadCallback l = getSplashListener();
                if (l != null) {
                    // The callback is told before the null check below, so it can receive a null
                    // ad.
                    l.onLoad(ad);
                }

                // A null ad stops here: no listener is bound and nothing is added to the
                // container.
                if (ad == null) {
                    return;
                }

                // Interaction callbacks are bound before the splash view goes into the container.
                bindInteractionListener(ad);

                //获取SplashView
                View splashView = ad.getSplashView();

                //把开屏广告的View添加到容器中
                if (splashView != null && getContainer() != null && !getContext().isFinishing()) {
                    // The container is emptied first so it holds only the splash view; nothing is
                    // added when the view or container is null or the Activity is finishing.
                    getContainer().removeAllViews();

                    getContainer().addView(splashView);
                }
            }
        }, 4000);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> localInfo, int width, int height) {
        return ContainerHost.DefaultImpls.getSize(this, localInfo, width, height);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> localInfo, int width, int height) {
        return ContainerHost.DefaultImpls.getAcceptedSize(this, localInfo, width, height);
    }

    @Override
    public boolean isReady() {
        // Always true, since the ad is displayed inside the load callback and there is nothing to
        // wait for.
        return true;
    }

    /**
     * Left empty because onSplashAdLoad already adds the view to the container.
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
    public ViewGroup getContainer() {
        return container;
    }

    @Nullable
    public AdLoadCallback getSplashListener() {
        return splashListener;
    }

    @Nullable
    public PositionListener getInteractionListener() {
        return interactionListener;
    }

    /**
     * Called only from onSplashAdLoad with a non-null ad; each callback reads the listener current
     * when the event fires.
     */
    public final void bindInteractionListener(TTSplashAd ad) {
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(@Nullable View view, int type) {
                PositionListener il = getInteractionListener();
                if (il != null) {
                    il.onAdClicked();
                }
            }

            @Override
            public void onAdShow(@Nullable View view, int type) {
                // The impression is reported under "pangle" before the listener receives the
                // AdData.
                AdReporter.reportAdInfo$default(getAdData(), "pangle", null, null, null, 14, null);
                PositionListener il = getInteractionListener();
                if (il != null) {
                    il.onAdShow(getAdData());
                }
            }

            @Override
            public void onAdSkip() {
                PositionListener il = getInteractionListener();
                if (il != null) {
                    il.onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                PositionListener il = getInteractionListener();
                if (il != null) {
                    il.onAdTimeOver();
                }
            }
        });
    }
}
