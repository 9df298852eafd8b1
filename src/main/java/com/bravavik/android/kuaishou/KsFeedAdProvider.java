/*
 * Loads one feed ad through the KsAdSDK load manager and exposes it as a view to the surrounding
 * ad loader. loadAd2 builds a scene from the ad code, stores the first returned ad in feedAd,
 * wraps its feed view in a KsFeedAdViewHolder and passes that holder to both the load listener and
 * the interaction listener. show must come after a successful load: it mutes video sound and
 * attaches the SDK interaction listener. That listener forwards clicks, exposure and dislikes to
 * the interaction listener and reports exposure through AdReporter. Listeners are read when each
 * callback fires, so they can be set or replaced after loading starts.
 */
package com.bravavik.android.kuaishou;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.bravavik.android.adloader.LayoutHost;
import kotlin.collections.CollectionsKt;
import com.bravavik.android.gromore.AdReporter;
import com.bravavik.android.listener.NativeAdInteractionListener;
import com.bravavik.android.listener.NativeAdLoadListener;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KsFeedAdProvider implements LayoutHost {

    /**
     * Activity used to build the feed view once an ad has loaded.
     */
    @NotNull
    public final Activity context;

    /**
     * Receives the loaded holder, the render-success signal and the click, show and close events;
     * while null, those events are dropped.
     */
    @Nullable
    public NativeAdInteractionListener interactionListener;
    @NotNull
    public final AdData adData;

    /**
     * Receives load success or failure; while null, outcomes are not delivered anywhere.
     */
    @Nullable
    public NativeAdLoadListener loadListener;
    @NotNull
    public final String tag = "KSFeed";

    /**
     * Only assigned in onFeedAdLoad in this class; isReady and show both depend on it being
     * non-null.
     */
    @Nullable
    public KsFeedAd feedAd;

    @Nullable
    public NativeAdLoadListener getLoadListener() {
        return loadListener;
    }

    @NotNull
    public Activity getContext() {
        return context;
    }

    public KsFeedAdProvider(@NotNull Activity context, @NotNull AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, boolean z) {
        // The ad code must parse as a long, or Long.parseLong throws NumberFormatException before
        // any request is made; adNum(1) asks for a single ad, matching the use of only the first
        // list element below.
        KsScene scene = new KsScene.Builder(Long.parseLong(getAdData().getCode())).adNum(1).build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // If the SDK returns no load manager, nothing is requested and neither listener hears
        // about it.
        if (loadManager != null) {
            loadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, @NotNull String msg) {
                    Log.e(tag, "⾴告数据请求失败" + code + msg);
                    // Only the load listener hears about errors; the interaction listener gets
                    // nothing.
                    NativeAdLoadListener listener = KsFeedAdProvider.this.getLoadListener();
                    if (listener != null) {
                        listener.onLoadFailed(msg);
                    }
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // A null or empty result is logged and reported to the load listener as a failure.
                    if (list == null || list.isEmpty()) {
                        Log.e(tag, "⾴告数据为空");
                        NativeAdLoadListener emptyListener = KsFeedAdProvider.this.getLoadListener();
                        if (emptyListener != null) {
                            emptyListener.onLoadFailed("⾴告数据为空");
                        }
                        return;
                    }
                    // The list is non-empty here, so firstOrNull can only give null if the list
                    // holds a null entry; in that case the callback ends without telling any
                    // listener.
                    KsFeedAd it = CollectionsKt.firstOrNull(list);
                    if (it == null) {
                        return;
                    }
                    // Storing the ad before building the view is what makes isReady true and lets
                    // show find it later.
                    KsFeedAdProvider.this.feedAd = it;

                    // getFeedView builds the ad's view against the Activity; the holder is created
                    // even if this view is null.
                    View feedView = KsFeedAdProvider.this.feedAd == null ? null : KsFeedAdProvider.this.feedAd.getFeedView(KsFeedAdProvider.this.getContext());
                    KsFeedAdViewHolder adViewHolder = new KsFeedAdViewHolder(feedView);

                    // Both listeners get the same holder instance, the load listener first.
                    NativeAdLoadListener listener = KsFeedAdProvider.this.getLoadListener();
                    if (listener != null) {
                        listener.onAdLoaded(adViewHolder);
                    }
                    NativeAdInteractionListener listener2 = KsFeedAdProvider.this.getInteractionListener();
                    if (listener2 != null) {
                        listener2.onAdLoaded(adViewHolder);
                        // The feed view is ready as loaded: there is no separate render step.
                        listener2.onRenderSuccess(0, 0);
                    }
                }
            });
        }
    }

    @Nullable
    public NativeAdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setEventListener(@Nullable NativeAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setLayoutListener(@Nullable NativeAdLoadListener listener) {
        loadListener = listener;
    }

    @Override
    public boolean isReady() {
        // True once onFeedAdLoad has stored an ad; it does not check whether that ad has already
        // been shown.
        return feedAd != null;
    }

    @NotNull
    @Override
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        // Sizing is not specialised: both size methods delegate to LayoutHost's default
        // implementations.
        return LayoutHost.DefaultImpls.getAcceptedSize(this, map, i, i2);
    }

    @NotNull
    @Override
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return LayoutHost.DefaultImpls.getSize(this, map, i, i2);
    }

    @Override
    public void show() {
        // Without a loaded ad show returns silently, so a call made before the load callback has
        // no effect and is not retried.
        if (feedAd == null) {
            return;
        }
        // Video sound is switched off each time show runs, before the interaction callbacks are
        // registered.
        feedAd.setVideoSoundEnable(false);
        // Registering here rather than in loadAd2 means click and exposure events reach the
        // interaction listener only after show has been called.
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

            @Override
            public void onAdClicked() {
                Log.e(tag, "⾴告点击回调");
                NativeAdInteractionListener listener = KsFeedAdProvider.this.getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow() {
                Log.e(tag, "⾴告曝光回调");
                // Exposure is reported with the key "ks" and the ad's ECPM as a decimal string,
                // e.g. ECPM 1500 becomes "1500"; if feedAd is null the value passed is null.
                AdReporter.reportAdInfo$default(getAdData(),"ks",null,feedAd == null ? null : Integer.valueOf(feedAd.getECPM()).toString(),null,10,null);
                NativeAdInteractionListener listener = KsFeedAdProvider.this.getInteractionListener();
                if (listener != null) {
                    listener.onAdShow(getAdData());
                }
            }

            @Override
            public void onDislikeClicked() {
                Log.e(tag, "⾴告不喜欢回调");
                // A dislike is reported to the interaction listener as a close.
                NativeAdInteractionListener listener = KsFeedAdProvider.this.getInteractionListener();
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                // Both download compliance dialog events are only logged and reach no listener.
                Log.e(tag, "⾴告关闭下载合规弹窗");
            }

            @Override
            public void onDownloadTipsDialogShow() {
                Log.e(tag, "⾴告展示下载合规弹窗");
            }
        });
    }

    @NotNull
    public AdData getAdData() {
        return adData;
    }
}
