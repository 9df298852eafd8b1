/*
 * Adapts an ADX template feed ad for the layout host. loadAd2 requests ads for the code in adData,
 * keeps the first one, wraps it with its view in a TuiaFeedAdHolder and reports it to both
 * listeners. show then applies display settings, reports the win price and forwards view events.
 * feedAd is the state shared by the two steps: isReady reads it, and show returns at once while it
 * is null. Load outcomes go to feedListener and display events to adListener, and each call is
 * skipped when its listener is null.
 */
package com.bravavik.android.adapter2;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.FoxSDK;
import com.bravavik.android.ad2.AdDataKt;
import com.bravavik.android.listener.NativeAdInteractionListener;
import com.bravavik.android.listener.NativeAdLoadListener;
import com.bravavik.android.adloader.LayoutHost;
import com.bravavik.android.adx.base.FoxADXConstant;
import com.bravavik.android.adx.response.BidResponse;
import com.bravavik.android.adx.view.feed.FoxADXTemInfoFeedHolder;
import com.bravavik.android.adx.view.feed.interfaces.IFoxADXTemInfoFeedAd;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.bravavik.android.view.bean.MessageData;
import com.bravavik.android.view.holder.FoxNativeAdHelper;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TuiaFeedAd implements LayoutHost {

    @NotNull
    public final String tag = "TuiaFeed";
    @NotNull
    public final Activity context;
    @NotNull
    public final AdData adData;

    @Nullable
    public NativeAdLoadListener feedListener;

    @Override
    public void setLayoutListener(
        @Nullable NativeAdLoadListener nativeAdLoadListener) {
        feedListener = nativeAdLoadListener;
    }

    @Nullable
    public NativeAdInteractionListener adListener;

    @Override
    public void setEventListener(
        @Nullable NativeAdInteractionListener nativeAdInteractionListener) {
        adListener = nativeAdInteractionListener;
    }

    /**
     * Set only by a non-empty load result; isReady and show both depend on it.
     */
    @Nullable
    public IFoxADXTemInfoFeedAd feedAd;

    public TuiaFeedAd(@NotNull Activity context, @NotNull AdData adData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adData, "adData");
        this.context = context;
        this.adData = adData;
    }

    @Override
    public void show() {
        // Copied into a local so the event callbacks below use the ad shown here, even if a later
        // load replaces the field.
        IFoxADXTemInfoFeedAd feedAd = this.feedAd;
        if (feedAd == null) {
            return;
        }

        // 设置内容和图片间隔
        int contentPadding = 10;
        // Equal top and bottom margins of 10 between text and image, with no left or right margin.
        feedAd.setMargin(0, contentPadding, 0, contentPadding);
        // 开启视频音量
        feedAd.setVideoSoundEnable(true);
        // 设置文字大小
        feedAd.setTextSize(16f);
        // 设置是否自动播放视频
        feedAd.setAutoPlay(false);
        // 视频是否循环播放模式
        feedAd.setRepeatMode(1);
        // 设置裁剪模式
        feedAd.setResizeMode(3);

        // 竞价信息
        feedAd.setWinPrice(FoxSDK.getSDKName(), feedAd.getECPM(), FoxADXConstant.CURRENCY.RMB);
        // 广告回调处理
        feedAd.setLoadAdInteractionListener(new IFoxADXTemInfoFeedAd.LoadAdInteractionListener() {
            @Override
            public void onAdExposure()
            {
                Log.d(tag, "onAdExposure: ");
                AdData adData = getAdData();
                String platformName = FoxSDK.getSDKName();
                String ecpmInfo = String.valueOf(feedAd.getECPM());
                String platformSdkVer = FoxSDK.getSDKVersion();

                // Stamps adData with the platform name, the eCPM as text and the SDK version
                // before onAdShow, so the listener receives ad data that carries them.
                AdDataKt.setAdInfo$default(adData, platformName, null, ecpmInfo, platformSdkVer, "", 2, null);
                if (getAdListener() != null) getAdListener().onAdShow(getAdData());
            }

            @Override
            public void onAdClick()
            {
                Log.d(tag, "onAdClick: ");
                if (getAdListener() != null) getAdListener().onAdClick();
            }

            // Closing the ad activity is only logged; only a click on the close button reaches
            // onAdClose.
            @Override
            public void onAdActivityClose(@NotNull String s)
            {
                Intrinsics.checkNotNullParameter(s, "s");
                Log.d(tag, "onAdActivityClose: ");
            }

            @Override
            public void onAdCloseClick() {
                Log.d(tag, "onAdCloseClick: ");
                if (getAdListener() != null) getAdListener().onAdClose();
            }

            @Override
            public void onAdMessage(@Nullable MessageData messageData) {

            }

            @Override
            public void onAdLoadSuccess()
            {
                Log.d(tag, "onAdLoadSuccess: ");
            }

            @Override
            public void onAdLoadFailed()
            {
                // A failed view load reaches the listener as onAdFailed with an empty message.
                Log.d(tag, "onAdLoadFailed: ");
                if (getAdListener() != null) getAdListener().onAdFailed("");
            }
        });
    }

    @NotNull
    public Activity getContext() {
        return context;
    }

    @Override
    public boolean isReady() { return feedAd != null;}

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map,
                        boolean autoShow) {
        // The template type follows the map entry bottomType. A Boolean false gives 4, while a
        // missing map, a true value, a missing key or a non-Boolean value all give 5. For example,
        // {bottomType=false} requests type 4 and {bottomType="false"} requests 5. The code in
        // adData must be a decimal integer, because Integer.parseInt throws otherwise.
        FoxADXTemInfoFeedHolder feedHolder = FoxNativeAdHelper.getFoxADXTemInfoFeedHolder();
        // bottomType 为 false 时使用 4，否则使用 5
        feedHolder.loadAd(getContext(),Integer.parseInt(getAdData().getCode()), "userId", map == null ? 5 : (!Intrinsics.areEqual(map.get("bottomType") instanceof Boolean ? (Boolean)map.get("bottomType") : null, Boolean.FALSE) ? 5 : 4), new FoxADXTemInfoFeedHolder.LoadAdListener() {
            @Override
            public void onAdGetSuccess(@Nullable List<? extends IFoxADXTemInfoFeedAd> list)
            {
                // A null or empty list counts as a failure and reaches feedListener as "empty
                // list"; adListener hears nothing then.
                if (list != null && !list.isEmpty()){
                    // 成功加来
                    IFoxADXTemInfoFeedAd feedAd = CollectionsKt.firstOrNull(list);
                    // Only the first ad is kept, and the field is set before any listener runs, so
                    // isReady is already true inside onLoaded.
                    TuiaFeedAd.this.feedAd = feedAd;
                    // If the first element is null, the holder wraps a null ad and view, and its
                    // release then does nothing.
                    TuiaFeedAdHolder holder = new TuiaFeedAdHolder(feedAd , feedAd == null ? null : feedAd.getView());
                    if (getFeedListener() != null){
                        getFeedListener().onLoaded(holder);
                    }
                    // The template view is ready as loaded: the event listener gets it and its
                    // render success.
                    if (getAdListener() != null) {
                        getAdListener().onAdLoaded(holder);
                        getAdListener().onRenderSuccess(0, 0);
                    }
                }else {
                    if (getFeedListener() != null) getFeedListener().onLoadFailed("empty list");
                }
            }

            // Serving and cache notices are ignored; only onAdGetSuccess and onError report
            // results.
            @Override
            public void servingSuccessResponse(@Nullable BidResponse bidResponse)
            {

            }

            @Override
            public void onAdCacheSuccess(@Nullable List<? extends IFoxADXTemInfoFeedAd> list)
            {

            }

            @Override
            public void onError(int i, @NotNull String errorBody)
            {
                // Only the error body reaches onLoadFailed; the numeric code is not passed on.
                Intrinsics.checkNotNullParameter(errorBody, "errorBody");
                if (getFeedListener() != null) getFeedListener().onLoadFailed(errorBody);
            }
        });
    }
    @Nullable public NativeAdLoadListener getFeedListener() {
        return feedListener;
    }

    /**
     * Size queries use the LayoutHost defaults unchanged.
     */
    @NotNull @Override public ViewGroup.LayoutParams getSize(@Nullable
                                                             Map<String, ? extends Object> map, int widthPx, int heightPx) {
        return LayoutHost.DefaultImpls.getSize(this, map,
                widthPx, heightPx);
    }

    @NotNull @Override public ViewGroup.LayoutParams getAcceptedSize(@Nullable
                                                                     Map<String, ? extends Object> map, int widthPx, int heightPx) {
        return LayoutHost.DefaultImpls.getAcceptedSize(this, map, widthPx,
                heightPx);
    }

    @NotNull
    public AdData getAdData() {
        return adData;
    }

    @Nullable public NativeAdInteractionListener getAdListener() {
        return adListener;
    }
}
