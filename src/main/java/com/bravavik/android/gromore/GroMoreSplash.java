/*
 * Loads a GroMore splash ad for the code held in an AdData and shows it at once in a container
 * supplied through attachTo. loadAd2 creates a GMSplashAd, sizes its slot from the map and the
 * screen dimensions with a 4-second timeout, and starts the load. The load callback reports
 * success, failure or timeout to loadCallback, and on success calls showAd on the container. That
 * container is read only at that moment, so attachTo must have stored it by then. Display events
 * go through splashListener to positionListener, and onAdShow first records the shown ad's eCPM on
 * the AdData through AdReporter.
 */
package com.bravavik.android.gromore;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.ContainerHost;
import com.bravavik.android.listener.AdLoadCallback;
import com.bravavik.android.listener.PositionListener;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroMoreSplash implements ContainerHost {

    @NotNull
    public final Activity context;

    /**
     * Supplies the ad code for loading and is the record onAdShow writes network and eCPM details
     * into.
     */
    @NotNull
    public final AdData adData;

    /**
     * Read only when a load succeeds, as the parent passed to showAd.
     */
    @Nullable
    public ViewGroup container;

    @Nullable
    public PositionListener positionListener;

    @Nullable
    public AdLoadCallback loadCallback;

    /**
     * Replaced on every loadAd2; the callbacks read this field when they run, not the ad object
     * their own load created.
     */
    @Nullable
    public GMSplashAd splashAd;

    @NotNull
    public final String tag = "GroMoreSplash";

    /**
     * 4000, passed to setTimeOut on the slot; expiry arrives as onAdLoadTimeout.
     */
    public final int timeout = 4 * 1000;

    @NotNull
    public GMSplashAdListener splashListener;

    public GroMoreSplash(@NotNull Activity context,@NotNull AdData adData) {
        super();

        this.context = context;
        this.adData = adData;

        // One listener instance, attached to each GMSplashAd that loadAd2 creates.
        splashListener = new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                Log.d(tag, "onAdClicked");
                PositionListener positionListener = getPositionListener();
                if (positionListener != null) {
                    positionListener.onAdClicked();
                }
            }


            @Override
            public void onAdShow() {
                Log.d(tag, "onAdShow");
                // Reporting runs before positionListener.onAdShow, so that listener sees the
                // AdData already updated; a null splashAd or show eCPM reports nulls and an "null:
                // unknown" SDK version.
                AdReporter.reportEcpm(getAdData(), splashAd == null ? null : splashAd.getShowEcpm());
                PositionListener positionListener = getPositionListener();
                if (positionListener != null) {
                    positionListener.onAdShow(getAdData());
                }
            }

            @Override
            public void onAdShowFail(@NotNull AdError adError) {
                Log.d(tag, "onAdShowFail");
                PositionListener positionListener = getPositionListener();
                if (positionListener != null) {
                    // Show failures go to positionListener, while load failures go to
                    // loadCallback.
                    positionListener.onAdShowFail(adError.code, adError.message);
                }
            }

            @Override
            public void onAdSkip() {
                Log.d(tag, "onAdSkip");
                PositionListener positionListener = getPositionListener();
                if (positionListener != null) {
                    positionListener.onAdSkip();
                }
            }

            @Override
            public void onAdDismiss() {
                Log.d(tag, "onAdDismiss");
                PositionListener positionListener = getPositionListener();
                if (positionListener != null) {
                    positionListener.onAdDismiss();
                }
            }

        };
    }

    @Override
    public void attachTo(@Nullable ViewGroup container) {
        this.container = container;
    }

    @NotNull
    public Activity getContext() {
        return this.context;
    }

    @Override
    public void setPositionListener(@Nullable PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    @Override
    public void setSizeListener(@Nullable AdLoadCallback callback) {
        // Stores the callback that receives load success, failure and timeout.
        this.loadCallback = callback;
    }

    @Override
    public boolean isReady() {
        // Always true, whether or not a load has happened or succeeded.
        return true;
    }

    @Override
    public void show() {
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, final boolean lifecycleAware) {

        // Uses the code from adData; the new ad replaces any earlier one held in the splashAd
        // field.
        this.splashAd = new GMSplashAd(getContext(), getAdData().getCode());
        if (splashAd != null) {
            splashAd.setAdSplashListener(splashListener);
        }

        // The content size is the full screen width and height, which getSize adjusts using the
        // map.
        ViewGroup.LayoutParams layoutparams = getSize(map, UIUtils.getScreenWidth(getContext()), UIUtils.getScreenHeight(getContext()));
        final GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(layoutparams.width,layoutparams.height)
                .setTimeOut(timeout) //毫秒
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();

        if (splashAd != null) {
            splashAd.loadAd(adSlot, new GMSplashAdLoadCallback() {
                @Override
                public void onSplashAdLoadFail(@NotNull AdError adError) {
                    Log.d(tag, adError.message);
                    Log.e(tag, "load splash ad error : " + adError.code + ", " + adError.message);
                    Log.d(tag, "ad load infos: " + (splashAd == null ? null : splashAd.getAdLoadInfoList()));
                    AdLoadCallback loadCallback = getLoadCallback();
                    if (loadCallback != null) {
                        loadCallback.onAdLoadFail(adError.code, adError.message);
                    }
                }

                @Override
                public void onSplashAdLoadSuccess() {
                    List<GMAdEcpmInfo> multiBiddingEcpm = splashAd == null ? null :splashAd.getMultiBiddingEcpm();
                    // Bidding entries are logged only when the SDK returns a list.
                    if (multiBiddingEcpm!=null){

                        for (GMAdEcpmInfo gmAdEcpmInfo : multiBiddingEcpm) {
                            Log.e(tag, "多阶+client相关信息 AdNetworkPlatformId" + gmAdEcpmInfo.getAdNetworkPlatformId()
                                    + "  AdNetworkRitId:" + gmAdEcpmInfo.getAdNetworkRitId()
                                    + "  ReqBiddingType:" + gmAdEcpmInfo.getReqBiddingType()
                                    + "  PreEcpm:" + gmAdEcpmInfo.getPreEcpm()
                                    + "  LevelTag:" + gmAdEcpmInfo.getLevelTag()
                                    + "  ErrorMsg:" + gmAdEcpmInfo.getErrorMsg()
                            );
                        }
                    }
                    AdLoadCallback loadCallback = getLoadCallback();
                    if (loadCallback != null) {
                        // The callback receives the ad object itself, and is called before showAd.
                        loadCallback.onAdLoaded(splashAd);
                    }
                    if (splashAd!=null){
                        // The splash is displayed here, inside whatever container attachTo last
                        // stored.
                        splashAd.showAd(getContainer());
                    }
                    Logger.e(tag,"adNetworkPlatformId: "+(splashAd==null ? null :splashAd.getAdNetworkPlatformId())
                            + "   adNetworkRitId："+(splashAd==null ? null :splashAd.getAdNetworkRitId())
                            + "   preEcpm: "+(splashAd==null ? null :splashAd.getPreEcpm()));

                    Log.d(tag, "ad load infos: "+ (splashAd==null? null :splashAd.getAdLoadInfoList()));
                    Log.e(tag, "load splash ad success ");
                }

                @Override
                public void onAdLoadTimeout() {
                    AdLoadCallback loadCallback = getLoadCallback();
                    if (loadCallback != null) {
                        // A timeout uses the same failure method with code 100 and message
                        // "timeout", so the callback can tell it from an SDK error only by those
                        // values.
                        loadCallback.onAdLoadFail(100, "timeout");
                    }
                    Log.i(tag, "开屏广告加载超时.......");
                    Log.d(tag, "ad load infos: "+ (splashAd==null? null :splashAd.getAdLoadInfoList()));
                }

            });
        }
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ?> map, int contentWidth, int contentHeight) {
        // getSize uses the helper's default params and getAcceptedSize uses createLayoutParams;
        // only getSize feeds the slot size in loadAd2.
        return ContainerHost.HostLayoutHelper.createDefaultLayoutParams(this, map, contentWidth, contentHeight);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ?> map, int contentWidth, int contentHeight) {
        return ContainerHost.HostLayoutHelper.createLayoutParams(this, map, contentWidth, contentHeight);
    }

    @NotNull
    public AdData getAdData() {
        return this.adData;
    }

    @Nullable
    public ViewGroup getContainer() {
        return this.container;
    }

    @Nullable
    public AdLoadCallback getLoadCallback() {
        return this.loadCallback;
    }

    @Nullable
    public PositionListener getPositionListener() {
        return this.positionListener;
    }
}
