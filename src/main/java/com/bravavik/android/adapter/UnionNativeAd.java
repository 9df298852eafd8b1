/*
 * Requests one native unified ad from the ad SDK and passes the result to an AnimationListener.
 * loadAd2 clears adLoaded, builds a NativeUnifiedAD with the AdData code and an anonymous
 * listener, stores it in nativeAd and asks for a single ad. The anonymous listener reports a
 * missing ad as an error, or hands the first returned ad to onNativeAdLoaded and then to the
 * listener. isReady combines nativeAd with the adLoaded flag set in that callback. show does
 * nothing, so a caller can use the ad only through the NativeUnifiedADData passed to onAdLoaded.
 */
package com.bravavik.android.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.AnimationHost;
import com.bravavik.android.listener.AnimationListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnionNativeAd implements AnimationHost {

    @NotNull
    public final Activity context;

    @NotNull
    public final AdData adData;

    @Nullable
    public NativeUnifiedAD nativeAd;

    @NotNull
    public final String logTag = "UnionNativeUnified";

    @Nullable
    public AnimationListener adListener;

    /**
     * True only after onADLoaded received a non-empty list; together with a non-null nativeAd it
     * is what isReady reports.
     */
    private boolean adLoaded;

    public UnionNativeAd(@NotNull Activity context, @NotNull AdData adData) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adData, "adData");
        this.context = context;
        this.adData = adData;
    }

    /**
     * Static accessor the anonymous load listener uses to read logTag for its log lines.
     */
    public static final String getLogTag(UnionNativeAd unionNativeAd) {
        return unionNativeAd.logTag;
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
    public AnimationListener getAdListener() {
        return this.adListener;
    }

    @Override
    public boolean isReady() {
        // Reports ready only once a load callback has delivered an ad.
        return this.nativeAd != null && this.adLoaded;
    }

    /**
     * Does nothing; a loaded ad reaches callers only as the NativeUnifiedADData passed to
     * onAdLoaded.
     */
    @Override
    public void show() {
    }

    /**
     * Both size methods use the AnimationHost default implementations unchanged.
     */
    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return AnimationHost.DefaultImpls.getSize(this, map, i, i2);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return AnimationHost.DefaultImpls.getAcceptedSize(this, map, i, i2);
    }

    @Override
    public void setAnimationListener(@Nullable AnimationListener animationListener) {
        this.adListener = animationListener;
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, boolean z) {
        // Cleared first so isReady stays false while a new request is pending, even if an earlier
        // load succeeded.
        this.adLoaded = false;
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(getContext(), getAdData().getCode(), new NativeADUnifiedListener() {
            @Override
            public void onNoAD(@Nullable AdError adError) {
                Integer code;
                String str2;
                String logTag;
                logTag = UnionNativeAd.getLogTag(UnionNativeAd.this);
                StringBuilder sb = new StringBuilder();
                sb.append("onNoAd code=");
                // adError may be null; then the log reads "onNoAd code=null, msg=null" and the
                // listener is given null as well.
                if (adError == null) {
                    code = null;
                } else {
                    code = Integer.valueOf(adError.getErrorCode());
                }
                sb.append(code);
                sb.append(", msg=");
                if (adError != null) {
                    str2 = adError.getErrorMsg();
                } else {
                    str2 = null;
                }
                sb.append(str2);
                Log.e(logTag, sb.toString());
                // The listener is read when the callback fires, so one set after loadAd2 but
                // before the SDK answers still receives the result.
                AnimationListener adListener = UnionNativeAd.this.getAdListener();
                if (adListener != null) {
                    adListener.onAdError(adError);
                }
            }

            @Override
            public void onADLoaded(@Nullable List<NativeUnifiedADData> list) {
                String logTag;
                logTag = UnionNativeAd.getLogTag(UnionNativeAd.this);
                Log.e(logTag, "onADLoaded");
                // A null or empty list is reported to the listener as an error with no AdError.
                if (list == null || list.size() <= 0) {
                    AnimationListener adListener = UnionNativeAd.this.getAdListener();
                    if (adListener != null) {
                        adListener.onAdError(null);
                    }
                    return;
                }
                // Only the first returned ad is used
                NativeUnifiedADData nativeUnifiedADData = list.get(0);
                // Set before onNativeAdLoaded and the listener call, so isReady already returns
                // true inside either of them.
                UnionNativeAd.this.adLoaded = true;
                UnionNativeAd.this.onNativeAdLoaded(nativeUnifiedADData);
                AnimationListener adListener = UnionNativeAd.this.getAdListener();
                if (adListener != null) {
                    adListener.onAdLoaded(nativeUnifiedADData);
                }
            }
        });
        this.nativeAd = nativeUnifiedAD;
        if (nativeUnifiedAD != null) {
            // Asks for exactly one ad, which matches onADLoaded using only element 0.
            nativeUnifiedAD.loadData(1);
        }
    }

    /**
     * Empty hook called with the first loaded ad just before the listener's onAdLoaded.
     */
    public void onNativeAdLoaded(@Nullable NativeUnifiedADData nativeUnifiedADData) {
    }
}
