/*
 * Adapts an ADX banner for the ad loader. loadAd2 asks a shared banner holder for a fixed-size
 * banner, stores the returned ad and hands its view to the load listener. show later reports the
 * win price and wires exposure, click and close events to the interaction listener. bannerAd is
 * the state shared by the two steps: isReady reads it, and show does nothing until a load has
 * succeeded. Load results go to loadListener and display events to adListener, and each call is
 * skipped when its listener is null.
 */
package com.bravavik.android.adapter2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bravavik.android.FoxSDK;
import com.bravavik.android.listener.AdInteractionListener;
import com.bravavik.android.listener.BannerLoadListener;
import com.bravavik.android.adloader.ListenableAd;
import com.bravavik.android.adx.base.FoxADXADBean;
import com.bravavik.android.adx.base.FoxADXConstant;
import com.bravavik.android.adx.response.BidResponse;
import com.bravavik.android.adx.view.banner.FoxADXBannerAd;
import com.bravavik.android.adx.view.banner.FoxADXBannerHolder;
import com.bravavik.android.adx.view.banner.FoxADXBannerView;
import kotlin.jvm.internal.Intrinsics;
import com.bravavik.android.view.base.FoxSize;
import com.bravavik.android.view.bean.MessageData;
import com.bravavik.android.view.holder.FoxNativeAdHelper;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TuiaBannerAd implements ListenableAd {

    @NotNull
    public final String tag = "TuiaBanner";
    @NotNull
    public final Activity context;
    @NotNull
    public final String codeId;

    @Nullable
    public BannerLoadListener loadListener;

    @Nullable
    public AdInteractionListener adListener;

    /**
     * Filled only by the load success callback; it stays null after an error, so isReady stays
     * false.
     */
    @Nullable
    public FoxADXBannerAd bannerAd;

    @Nullable
    public FoxADXBannerHolder holder;

    /**
     * codeId is kept as text but must be a decimal integer, because loadAd2 parses it with
     * Integer.parseInt and a non-numeric id throws NumberFormatException before any request is
     * made.
     */
    public TuiaBannerAd(@NotNull Activity context, @NotNull String codeId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(codeId, "codeId");
        this.context = context;
        this.codeId = codeId;
    }



    @Override public void setListener(@Nullable BannerLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @NotNull public Activity getContext() {
        return context;
    }

    /**
     * True once an ad has arrived.
     */
    @Override public boolean isReady() { return bannerAd != null; }

    @Override public void loadAd2(
        @Nullable Map<String, ? extends Object> map, boolean autoShow) {
        // A holder is fetched on each load; when the helper gives none, the call returns without a
        // request and no listener hears anything.
        holder = FoxNativeAdHelper.getADXBannerHolder();
        if (holder != null){
            // Fixed request size: 738 by 200 gives the size label "738x200_mb".
            int width = 738;
            int height = 200;  // 广告高度
            FoxSize foxSize = new FoxSize(width, height, width + "x" + height + "_mb");

            // 加载Banner广告
            holder.loadAd(getContext(), Integer.parseInt(getCodeId()),foxSize, new FoxADXBannerHolder.LoadAdListener() {
                @Override
                public void onAdGetSuccess(@NotNull FoxADXBannerAd bannerAd) {
                    Intrinsics.checkNotNullParameter(bannerAd, "bannerAd");
                    Log.d(tag, "onAdGetSuccess: ");
                    // Storing the ad first makes isReady true and getBannerAd non-null by the time
                    // onAdLoaded runs, so a listener may call show from inside that callback.
                    setBannerAd(bannerAd);
                    if (getLoadListener() != null) {
                        BannerLoadListener listener = getLoadListener();
                        FoxADXBannerAd ad = getBannerAd();
                        // The view is passed as null when the ad has none.
                        View view = ad == null ? null : ad.getView();
                        listener.onAdLoaded(view);
                    }
                }

                @Override
                public void servingSuccessResponse(@Nullable BidResponse response) {
                    // Serving and cache notices are only logged; the load listener hears of the ad
                    // only through onAdGetSuccess.
                    Log.d(tag, "servingSuccessResponse: ");
                    // 数据返回
                }

                @Override
                public void onAdCacheSuccess(@Nullable FoxADXADBean adxadBean) {
                    Log.d(tag, "onAdCacheSuccess: ");
                }

                @Override
                public void onError(int i, @NotNull String errorBody) {
                    // The SDK error code and body go to onAdError unchanged.
                    Intrinsics.checkNotNullParameter(errorBody, "errorBody");
                    Log.d(tag, Intrinsics.stringPlus("onError: ", errorBody));
                    // 错误回调
                    if (getLoadListener() != null) getLoadListener().onAdError(i, errorBody);
                }
            });
        }
    }

    @Nullable public BannerLoadListener getLoadListener() {
        return loadListener;
    }

    @NotNull
    public String getCodeId() {
        return codeId;
    }

    @NotNull
    @Override
    public ViewGroup.LayoutParams getSize(@Nullable
                                          Map<String, ? extends Object> map, int widthPx,
                                          int heightPx) {
        return ListenableAd.DefaultImpls.getSize(this, map, widthPx, heightPx);
    }

    @NotNull
    @Override
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable
                                                  Map<String, ? extends Object> map, int widthPx,
                                                  int heightPx) {

        return ListenableAd.DefaultImpls.getAcceptedSize(this, map, widthPx, heightPx);
    }

    @Nullable
    public final FoxADXBannerAd getBannerAd() {
        return bannerAd;
    }

    @Override
    public void show() {
        // show acts only when the loaded ad's view is a FoxADXBannerView; before a load, or for
        // any other view type, it does nothing. Otherwise it first reports the ad's own eCPM as
        // the winning price in the RMB currency constant, then attaches the event listener.
        View view1 = bannerAd == null ? null : bannerAd.getView();
        if (view1 instanceof FoxADXBannerView) {
            FoxADXBannerView bannerView = (FoxADXBannerView) (bannerAd == null ? null : bannerAd.getView());
            // 竞价信息
            if (bannerAd != null)
                bannerAd.setWinPrice(FoxSDK.getSDKName(), bannerAd.getECPM(), FoxADXConstant.CURRENCY.RMB);
            // 广告回调处理
            if (bannerAd != null) bannerAd.setLoadAdInteractionListener(new FoxADXBannerAd.LoadAdInteractionListener() {
                @Override
                public void onAdExposure() {
                    Log.d(tag, "onAdExposure: ");
                    if (getAdListener() != null) getAdListener().onAdShow();
                }

                @Override
                public void onAdClick() {
                    Log.d(tag, "onAdClick: ");
                    if (getAdListener() != null) getAdListener().onAdClicked();
                }

                // A closing ad activity and a click on the close button both map to onAdClosed.
                @Override
                public void onAdActivityClose(@NotNull String s) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    Log.d(tag, "onAdActivityClose: ");
                    if (getAdListener() != null) getAdListener().onAdClosed();
                }

                @Override
                public void onAdCloseClick() {
                    Log.d(tag, "onAdCloseClick: ");
                    if (getAdListener() != null) getAdListener().onAdClosed();
                }

                // Message, load success and load failure events from the view are only logged;
                // load results were already reported by loadAd2.
                @Override
                public void onAdMessage(@Nullable MessageData messageData) {
                    Log.d(tag, "onAdMessage: ");
                }

                @Override
                public void onAdLoadSuccess() {
                    Log.d(tag, "onAdLoadSuccess: ");
                }

                @Override
                public void onAdLoadFailed() {
                    Log.d(tag, "onAdLoadFailed: ");
                }
            });
        }
    }

    @Nullable public AdInteractionListener getAdListener() {
        return adListener;
    }

    public final void setBannerAd(@Nullable FoxADXBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }
}
