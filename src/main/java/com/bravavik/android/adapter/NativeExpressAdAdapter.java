/*
 * Loads one native express ad from the ad SDK and hands it to callers wrapped in a BaseAdView.
 * loadAd2 turns the interface's default layout size into an ADSize, then creates a NativeExpressAD
 * for the AdData code with muted autoplay and requests a single ad. When the ad arrives,
 * onADLoaded destroys any previously held view and keeps the new one. It attaches a
 * download-confirm listener when the bound data's pattern type is 2, renders the view and passes a
 * releasable wrapper to both listeners. Render, exposure, click and close callbacks go to the
 * event listener and load errors to the load listener, each also logged under the "UnionNative"
 * tag.
 */
package com.bravavik.android.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.BaseAdView;
import com.bravavik.android.adloader.LayoutHost;
import com.bravavik.android.adloader.Ad;
import com.bravavik.android.listener.NativeAdInteractionListener;
import com.bravavik.android.listener.NativeAdLoadListener;
import com.bravavik.android.gromore.AdReporter;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeExpressAdAdapter implements LayoutHost {
    @NotNull
    public final Activity context;
    @NotNull
    public final AdData adData;
    /**
     * Set through setLayoutListener; receives the wrapped view on load and the error message on
     * failure.
     */
    @Nullable
    public NativeAdLoadListener loadListener;
    /**
     * Set through setEventListener; receives the same wrapped view, plus render, exposure, click
     * and close events.
     */
    @Nullable
    public NativeAdInteractionListener nativeListener;
    /**
     * The most recently loaded SDK view; the next successful load destroys it, and isReady is true
     * only while it is non-null.
     */
    @Nullable
    public NativeExpressADView nativeAdView;
    @NotNull
    public final String tag = "UnionNative";

    public NativeExpressAdAdapter(@NotNull Activity context, @NotNull AdData adData) {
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
    public NativeAdInteractionListener getNativeListener() {
        return this.nativeListener;
    }

    @Nullable
    public NativeAdLoadListener getLoadListener() {
        return this.loadListener;
    }

    @NotNull
    public final String getTag() {
        return this.tag;
    }

    @Override
    public void setLayoutListener(@Nullable NativeAdLoadListener nativeAdLoadListener) {
        this.loadListener = nativeAdLoadListener;
    }

    @Override
    public void setEventListener(@Nullable NativeAdInteractionListener nativeAdInteractionListener) {
        this.nativeListener = nativeAdInteractionListener;
    }

    @Override
    public boolean isReady() {
        return this.nativeAdView != null;
    }

    @Override
    public void show() {
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        // Both size methods use the interface defaults; loadAd2 relies on getSize's default
        // arguments to build its ADSize.
        return LayoutHost.DefaultImpls.getSize(this, map, i, i2);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return LayoutHost.DefaultImpls.getAcceptedSize(this, map, i, i2);
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, boolean z) {
        // Both size arguments are left to the interface defaults (mask 6).
        ViewGroup.LayoutParams layoutParams = Ad.DefaultImpls.getSize$default(this, map, 0, 0, 6, null);
        // Width -1 (MATCH_PARENT) maps to ADSize.FULL_WIDTH and height -2 (WRAP_CONTENT) to
        // ADSize.AUTO_HEIGHT; any other value passes through, so params of 300 by -2 become
        // ADSize(300, AUTO_HEIGHT).
        int i = layoutParams.width;
        int i2 = layoutParams.height;
        final NativeExpressAD nativeExpressAD = new NativeExpressAD(getContext(), new ADSize(i == -1 ? ADSize.FULL_WIDTH : i, i2 == -2 ? ADSize.AUTO_HEIGHT : i2), getAdData().getCode(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADExposure(@Nullable NativeExpressADView nativeExpressADView) {
                Log.i(getTag(), "onADExposure");
                // Exposure is reported with source "gdt", empty strings for the two other text
                // arguments, and the view's eCPM as a string, or null when no view is given.
                AdReporter.reportAdInfo(getAdData(), "gdt", "", nativeExpressADView == null ? null : Integer.valueOf(nativeExpressADView.getECPM()).toString(), "");
                NativeAdInteractionListener nativeListener = NativeExpressAdAdapter.this.getNativeListener();
                if (nativeListener != null) {
                    nativeListener.onAdExposure(getAdData());
                }
            }

            @Override
            public void onADCloseOverlay(@Nullable NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(@Nullable NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClicked(@Nullable NativeExpressADView nativeExpressADView) {
                Log.i(getTag(), "onADClicked");
                NativeAdInteractionListener nativeListener = NativeExpressAdAdapter.this.getNativeListener();
                if (nativeListener != null) {
                    nativeListener.onAdClick();
                }
            }

            @Override
            public void onADLeftApplication(@Nullable NativeExpressADView nativeExpressADView) {
                // Leaving the app is only logged; no listener is notified.
                Log.i(getTag(), "onADLeftApplication");
            }

            @Override
            public void onRenderSuccess(@Nullable NativeExpressADView nativeExpressADView) {
                Log.i(getTag(), "onRenderSuccess");
                NativeAdInteractionListener nativeListener = NativeExpressAdAdapter.this.getNativeListener();
                if (nativeListener != null) {
                    // Width and height are the view's current laid-out size, which Android reports
                    // as 0 before layout, and 0 is also sent when the callback carries no view.
                    nativeListener.onRenderSuccess(nativeExpressADView == null ? 0 : nativeExpressADView.getWidth(), nativeExpressADView == null ? 0 : nativeExpressADView.getHeight());
                }
            }

            @Override
            public void onRenderFail(@Nullable NativeExpressADView nativeExpressADView) {
                Log.i(getTag(), "onRenderFail");
                NativeAdInteractionListener nativeListener = NativeExpressAdAdapter.this.getNativeListener();
                if (nativeListener != null) {
                    // Render failure reaches the event listener as onAdFailed with a fixed
                    // message; the load listener is not told.
                    nativeListener.onAdFailed("onRenderFail");
                }
            }

            @Override
            public void onADClosed(@Nullable NativeExpressADView nativeExpressADView) {
                Log.i(getTag(), "onADClosed");
                NativeAdInteractionListener nativeListener = NativeExpressAdAdapter.this.getNativeListener();
                if (nativeListener != null) {
                    nativeListener.onAdClose();
                }
            }

            @Override
            public void onADLoaded(@Nullable List<NativeExpressADView> list) {
                Log.i(getTag(), "onADLoaded: " + (list == null ? null : Integer.valueOf(list.size())));
                // Only one loaded view is kept: the previous one is destroyed before the new list
                // is read.
                NativeExpressADView nativeAdView = NativeExpressAdAdapter.this.nativeAdView;
                if (nativeAdView != null) {
                    nativeAdView.destroy();
                }
                // Only the first view is used, matching the single-ad request. A null list leaves
                // nativeAdView null, so rendering is skipped, but both listeners still get a
                // wrapper around null.
                NativeExpressAdAdapter.this.nativeAdView = list == null ? null : list.get(0);
                NativeExpressADView nativeAdView2 = NativeExpressAdAdapter.this.nativeAdView;
                boolean isDownloadAd = false;
                if (nativeAdView2 != null) {
                    com.qq.e.comm.pi.AdData boundData = nativeAdView2.getBoundData();
                    // Pattern type 2 is the only case that gets a download-confirm listener from
                    // DownloadConfirmHelper; with no view or no bound data the flag stays false.
                    if (boundData != null && boundData.getAdPatternType() == 2) {
                        isDownloadAd = true;
                    }
                }
                if (isDownloadAd) {
                    ApkDownloadComplianceInterface nativeAdView3 = NativeExpressAdAdapter.this.nativeAdView;
                    if (nativeAdView3 != null) {
                        nativeAdView3.setDownloadConfirmListener(DownloadConfirmHelper.getDownloadConfirmListener());
                    }
                }
                NativeExpressADView nativeAdView4 = NativeExpressAdAdapter.this.nativeAdView;
                if (nativeAdView4 != null) {
                    // Rendering is started before listeners are notified, and its outcome is
                    // reported through onRenderSuccess or onRenderFail.
                    nativeAdView4.render();
                }
                // release destroys the view wrapped here, even after a later load has replaced
                // the adapter's held view.
                final NativeExpressADView loadedView = NativeExpressAdAdapter.this.nativeAdView;
                BaseAdView baseAdView = new BaseAdView(NativeExpressAdAdapter.this.nativeAdView) {
                    @Override
                    public void release() {
                        NativeExpressADView nativeAdView = loadedView;
                        if (nativeAdView != null) {
                            nativeAdView.destroy();
                        }
                    }
                };
                // The load listener is notified before the event listener, and both receive the
                // same wrapper instance.
                final NativeAdLoadListener loadListener = NativeExpressAdAdapter.this.getLoadListener();
                if (loadListener != null) {
                    loadListener.onAdLoaded(baseAdView);
                }
                final NativeAdInteractionListener nativeListener = NativeExpressAdAdapter.this.getNativeListener();
                if (nativeListener != null) {
                    nativeListener.onAdLoaded(baseAdView);
                }
            }

            @Override
            public void onNoAD(@Nullable AdError adError) {
                // A null error formats as "null" for both code and message, and the load listener
                // then gets a null message.
                Log.i(getTag(), String.format("onADError, error code: %d, error msg: %s", Arrays.copyOf(new Object[]{adError == null ? null : Integer.valueOf(adError.getErrorCode()), adError == null ? null : adError.getErrorMsg()}, 2)));
                NativeAdLoadListener loadListener = NativeExpressAdAdapter.this.getLoadListener();
                if (loadListener != null) {
                    loadListener.onAdError(adError == null ? null : adError.getErrorMsg());
                }
            }
        });
        // Video creatives autoplay muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(true).build());
        // Requests exactly one ad, which is why onADLoaded reads only the first list element.
        nativeExpressAD.loadAD(1);
    }
}
