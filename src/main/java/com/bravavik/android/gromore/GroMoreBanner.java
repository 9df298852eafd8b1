/*
 * Loads a GroMore banner for an Activity and ad code, keeps the rendered view, and relays SDK
 * events to two optional listeners. loadAd2 builds a fresh GMBannerAd on each call and sizes it
 * from the map and the fixed width. On success it swaps the new ad in for the previous one and
 * stores its view, which getAdData and isReady then report. Load results go to loadListener, and
 * onAdLoaded also goes to interactionListener. Show, click, close and similar events reach
 * interactionListener through the single bannerListener shared by every load.
 */
package com.bravavik.android.gromore;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bravavik.android.adloader.ListenableAd;
import com.bravavik.android.listener.AdInteractionListener;
import com.bravavik.android.listener.BannerLoadListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroMoreBanner implements ListenableAd {

    @Nullable
    public BannerLoadListener loadListener;

    @Nullable
    public AdInteractionListener interactionListener;

    @NotNull
    public final String tag = "GroMoreBanner";

    /**
     * Handed to getSize as the content width; the content height passed with it is always 0.
     */
    public final int width;

    /**
     * Set when a load succeeds; a failed load leaves the previous view in place.
     */
    @Nullable
    public View bannerView;

    @NotNull
    public final Activity context;

    @NotNull
    public final String codeId;

    @NotNull
    public final GMBannerAdListener bannerListener;

    /**
     * Ad whose view is held in bannerView, kept so it can be destroyed when a newer load succeeds.
     */
    @Nullable
    private GMBannerAd currentAd;

    public GroMoreBanner(int width,@NotNull Activity context,@NotNull String codeId) {
        super();

        this.width = width;
        this.context = context;
        this.codeId = codeId;
        // Built once and attached to every GMBannerAd this object loads, so events from any of
        // them go to whatever interactionListener is set when the event fires.
        this.bannerListener = new GMBannerAdListener() {
            @Override
            public void onAdClicked() {
                Log.d(tag, "onAdClicked");
                AdInteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                Log.d(tag, "onAdShow");
                AdInteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onAdShowFail(@NotNull AdError adError) {
                Log.d(tag, "onAdShowFail");
                AdInteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    // Only the error message is forwarded; its code is dropped.
                    interactionListener.onAdShowFail(adError.message);
                }
            }

            @Override
            public void onAdClosed() {
                Log.d(tag, "onAdClosed");
                AdInteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdClosed();
                }
            }

            @Override
            public void onAdOpened() {
                Log.d(tag, "onAdOpened");
                AdInteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdOpened();
                }
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(tag, "onAdLeftApplication");
                AdInteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdLeftApplication();
                }
            }
        };
    }

    @Override
    public void setListener(@Nullable BannerLoadListener listener) {
        // Receives load success and failure; interactionListener is assigned through its public
        // field.
        this.loadListener = listener;
    }

    @Override
    public void show() {
    }

    @NotNull
    public Activity getContext() {
        return this.context;
    }

    @Override
    public boolean isReady() {
        // True once a view has been stored, either by a successful load or by setBannerView.
        return getAdData() != null;
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, final boolean lifecycleAware) {

        // A new ad object on each call, so overlapping loads share no state until one of them
        // succeeds.
        final GMBannerAd bannerAd = new GMBannerAd(getContext(), getCodeId());
        bannerAd.setAdBannerListener(this.bannerListener);

        // Height 0 is passed as the content height; the returned params supply both slot
        // dimensions.
        ViewGroup.LayoutParams layoutparams = getSize(map, width, 0);
        GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(layoutparams.width, layoutparams.height)
                .setAllowShowCloseBtn(true)
                .build();
        bannerAd.loadAd(adSlotBanner, new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NotNull AdError adError) {
                Log.e(tag, "load banner ad error : " + adError.code + ", " + adError.message);
                BannerLoadListener loadListener = getLoadListener();
                if (loadListener != null) {
                    loadListener.onAdLoadFail(adError.code, adError.message);
                }
                Log.d(tag, "banner adLoadInfo:" + bannerAd.getAdLoadInfoList());
                // Only the new, failed ad is destroyed; currentAd and bannerView still hold the
                // last successful banner.
                bannerAd.destroy();
            }

            @Override
            public void onAdLoaded() {
                // Destroying the old ad before replacing it leaves exactly one loaded banner
                // referenced here after each success.
                if (currentAd != null) {
                    currentAd.destroy();
                }
                currentAd = bannerAd;
                // Stored before the listeners run, because they are handed getAdData(), which
                // reads this field.
                setBannerView(bannerAd.getBannerView());
                BannerLoadListener loadListener = getLoadListener();
                if (loadListener != null) {
                    // Both listeners receive the same banner view, loadListener first.
                    loadListener.onAdLoaded(getAdData());
                }

                AdInteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdLoaded(getAdData());
                }
                List<GMAdEcpmInfo> multiBiddingEcpm = bannerAd.getMultiBiddingEcpm();
                List<GMAdEcpmInfo> multiBiddingEcpm2 = multiBiddingEcpm;
                // A null bidding list is replaced with an empty one, so the log loop simply does
                // nothing.
                if (multiBiddingEcpm2 == null) {
                    multiBiddingEcpm2 = Collections.emptyList();
                }

                for (GMAdEcpmInfo gmAdEcpmInfo : multiBiddingEcpm2) {
                    Log.e(tag, "多阶+client相关信息 AdNetworkPlatformId" + gmAdEcpmInfo.getAdNetworkPlatformId()
                            + "  AdNetworkRitId:" + gmAdEcpmInfo.getAdNetworkRitId()
                            + "  ReqBiddingType:" + gmAdEcpmInfo.getReqBiddingType()
                            + "  PreEcpm:" + gmAdEcpmInfo.getPreEcpm()
                            + "  LevelTag:" + gmAdEcpmInfo.getLevelTag()
                            + "  ErrorMsg:" + gmAdEcpmInfo.getErrorMsg()
                    );
                }

                Logger.e(tag,"adNetworkPlatformId: "+bannerAd.getAdNetworkPlatformId()
                        + "   adNetworkRitId："+bannerAd.getAdNetworkRitId()
                        + "   preEcpm: "+bannerAd.getPreEcpm());

                Log.i(tag, "banner load success ");
                Log.d(tag, "banner adLoadInfo:" + bannerAd.getAdLoadInfoList());
            }
        });
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ?> map, int contentWidth, int contentHeight) {
        // Both size methods defer to ListenableAd's default implementations.
        return ListenableAd.DefaultImpls.getSize(this, map, contentWidth, contentHeight);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ?> map, int contentWidth, int contentHeight) {
        return ListenableAd.DefaultImpls.getAcceptedSize(this, map, contentWidth, contentHeight);
    }

    @Nullable
    public View getAdData() {
        return this.bannerView;
    }

    @NotNull
    public String getCodeId() {
        return this.codeId;
    }

    @Nullable
    public BannerLoadListener getLoadListener() {
        return this.loadListener;
    }

    @Nullable
    public AdInteractionListener getInteractionListener() {
        return this.interactionListener;
    }

    /**
     * Called by a successful load; getAdData and isReady read the value it stores.
     */
    public void setBannerView(@Nullable View view) {
        this.bannerView = view;
    }
}
