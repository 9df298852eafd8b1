/*
 * Loads one SDK native express ad and hands it to the app through the LayoutHost interface.
 * loadAd2 creates a GMUnifiedNativeAd for the slot code and requests an image size based on the
 * screen width. On success it takes the first returned ad, attaches its event and dislike
 * callbacks via setAdCallbacks, wraps it in a NativeAdHolder for both the load and the event
 * listener, and then renders it. Render, show and click events go to the
 * NativeAdInteractionListener, and a dislike choice goes through NativeDislikeCallback; show() is
 * empty, so displaying the express view is up to whoever receives the holder.
 */
package com.bravavik.android.gromore;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.LayoutHost;
import kotlin.jvm.internal.Intrinsics;
import com.bravavik.android.listener.NativeAdInteractionListener;
import com.bravavik.android.listener.NativeAdLoadListener;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GmNativeAdapter implements LayoutHost {

    @NotNull
    public final Activity context;
    @NotNull
    public final AdData adData;
    @Nullable
    public GMUnifiedNativeAd unifiedNativeAd;
    @Nullable
    public NativeAdLoadListener nativeLoadListener;
    @Nullable
    public NativeAdInteractionListener expressListener;
    @NotNull
    public final String tag;

    public GmNativeAdapter(@NotNull Activity context, @NotNull AdData adData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adData, "adData");
        this.context = context;
        this.adData = adData;
        this.tag = "GMNative";
    }



    /**
     * loadAd2 calls this before render(), so the listener is in place when rendering reports back.
     * The express view is captured before rendering and given to the dislike callback, which later
     * clears that view's parent. A null ad leaves both callbacks unset.
     */
    public final void setAdCallbacks(final GMNativeAd nativeAd) {
        View expressView = nativeAd==null ? null :nativeAd.getExpressView();
        if (nativeAd != null) {
            nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdClick() {
                    NativeAdInteractionListener expressListener = getExpressListener();
                    if (expressListener != null) {
                        expressListener.onAdClick();
                    }
                }
                // Reports the eCPM of this specific ad, captured as a final parameter, before the
                // listener hears of the show.
                @Override
                public void onAdShow() {
                    //广告展示回调
                    AdReporter.reportEcpm(getAdData(), nativeAd.getShowEcpm());
                    NativeAdInteractionListener expressListener = getExpressListener();
                    if (expressListener != null) {
                        expressListener.onAdShow(getAdData());
                    }
                }
                // Only the message is forwarded; the view and the error code are not.
                @Override
                public void onRenderFail(@Nullable View view, @Nullable String msg, int code) {
                    //渲染失败回调
                    NativeAdInteractionListener expressListener = getExpressListener();
                    if (expressListener != null) {
                        expressListener.onAdFailed(msg);
                    }
                }
                @Override
                public void onRenderSuccess(float width, float height) {
                    //渲染成功回调
                    NativeAdInteractionListener expressListener = getExpressListener();
                    if (expressListener != null) {
                        expressListener.onRenderSuccess(width, height);
                    }
                }
            });
        }

        if (nativeAd != null) {
            // The dislike callback holds this adapter rather than a listener, so it notifies
            // whichever expressListener is set when the user picks a reason.
            nativeAd.setDislikeCallback(getContext(), new NativeDislikeCallback(expressView,this));
        }
    }

    @Override
    public void setLayoutListener(@Nullable NativeAdLoadListener layoutListener) {
        nativeLoadListener = layoutListener;
    }

    @Override
    public void setEventListener(@Nullable NativeAdInteractionListener eventListener) {
        expressListener = eventListener;
    }

    @NotNull
    public Activity getContext() {
        return this.context;
    }

    @Override
    public boolean isReady() {
        // Presence of the ad object alone counts as ready; a failed or still pending load also
        // returns true.
        return this.unifiedNativeAd != null;
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> extras, boolean disableAutoInflate) {
        // The slot code picks the ad unit; the screen height is given as 0 when sizing, so the
        // slot height comes from the default size helper and the extras only.
        String code = getAdData().getCode();
        unifiedNativeAd = new GMUnifiedNativeAd(getContext(), code);
        GMAdOptionUtil.getGMAdSlotGDTOption();
        // 传入的AdSlot的宽度为屏幕宽度
        ViewGroup.LayoutParams layoutParams = getSize(extras, UIUtils.getScreenWidth(getContext()), 0);
        // setAdCount(1) requests a single ad. The first one is still chosen from whatever list is
        // returned.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(1)
                .setImageAdSize(layoutParams.width, layoutParams.height)
                .setAdCount(1)
                .build();


        // Non-null here since it was just assigned; the check only guards the field read.
        if (unifiedNativeAd != null) {
            unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(@NotNull List<? extends GMNativeAd> adList) {
                    // The label only names the parameter in the exception a null list would throw.
                    Intrinsics.checkNotNullParameter(adList, "ads");
                    //加载成功

                    if (adList.isEmpty()) {
                        // An empty list counts as a failure and is reported to the load listener,
                        // so callers get onAdLoadFail rather than no callback.
                        Log.e(tag, "on FeedAdLoaded: ad is null!");
                        NativeAdLoadListener emptyListener = getNativeLoadListener();
                        if (emptyListener != null) {
                            emptyListener.onAdLoadFail("ad is null");
                        }
                        return;
                    }
                    // Logs each returned ad's network ids and pre-eCPM for diagnosis; this does
                    // not affect which ad is chosen.
                    for (GMNativeAd ad : adList) {
                        Log.e(tag, "   ");
                        Log.e(tag, "adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   adNetworkRitId：" + ad.getAdNetworkRitId() + "   preEcpm: " + ad.getPreEcpm());
                    }

                    if (unifiedNativeAd != null) {
                        Log.d(tag, "feed adLoadInfos: " + unifiedNativeAd.getAdLoadInfoList());
                    }

                    // After the empty check above, this returns null only for a null first
                    // element, in which case no listener is told anything.
                    GMNativeAd nativeAd = CollectionsKt.firstOrNull(adList);
                    if (nativeAd == null) return;
                    // Callbacks are attached before the holder is handed out and before render(),
                    // so no render or show event is missed.
                    GmNativeAdapter.this.setAdCallbacks(nativeAd);
                    View expressView = nativeAd.getExpressView();
                    // One holder goes to both listeners; its release() destroys the native ad, so
                    // a release by either side affects the other.
                    NativeAdHolder holder = new NativeAdHolder(nativeAd, expressView);
                    NativeAdLoadListener nativeLoadListener = getNativeLoadListener();
                    if (nativeLoadListener != null) {
                        nativeLoadListener.onAdLoaded(holder);
                    }
                    NativeAdInteractionListener expressListener = getExpressListener();
                    if (expressListener != null) {
                        expressListener.onAdLoaded(holder);
                    }
                    // Rendering starts last; its result arrives through onRenderSuccess or
                    // onRenderFail set up in setAdCallbacks.
                    nativeAd.render();

                }

                @Override
                public void onAdLoadedFail(@NotNull AdError adError) {
                    Intrinsics.checkNotNullParameter(adError, "adError");
                    //加载失败的回调
                    Log.e(tag, "load feed ad error : " + adError.code + ", " + adError.message);
                    // Load info is logged on failure as well, for diagnosis.
                    if (unifiedNativeAd != null) {
                        Log.d(tag, "feed adLoadInfos: " + unifiedNativeAd.getAdLoadInfoList());
                    }
                    NativeAdLoadListener nativeLoadListener = getNativeLoadListener();
                    if (nativeLoadListener != null) {
                        nativeLoadListener.onAdLoadFail(adError.message);
                    }
                }
            });
        }

    }

    @NotNull
    @Override
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> extras, int screenWidth, int screenHeight) {
        // loadAd2 sizes the slot with this default variant rather than getAcceptedSize.
        return LayoutHost.LayoutListenerHelper.createDefaultLayoutParams(this, extras, screenWidth, screenHeight);
    }

    @NotNull
    @Override
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> extras, int screenWidth, int screenHeight) {
        return LayoutHost.LayoutListenerHelper.createLayoutParams(this, extras, screenWidth, screenHeight);
    }

    @NotNull
    public AdData getAdData() {
        return this.adData;
    }

    @Nullable
    public NativeAdInteractionListener getExpressListener() {
        return expressListener;
    }

    @Nullable
    public NativeAdLoadListener getNativeLoadListener() {
        return nativeLoadListener;
    }

    @Nullable
    public final GMUnifiedNativeAd getUnifiedNativeAd() {
        return this.unifiedNativeAd;
    }

    /**
     * Empty: this adapter never displays the ad itself; the holder's view is placed by its
     * receiver.
     */
    @Override
    public void show() {

    }
}
