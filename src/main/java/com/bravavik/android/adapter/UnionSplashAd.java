/*
 * Fetches a splash ad from the ad SDK and later displays it in a container supplied by the caller.
 * attachTo stores the ViewGroup, and loadAd2 builds a SplashAD with the AdData code and a
 * listener, keeps it in splashAd and fetches without showing. show then calls showAd with the
 * stored container. Load success or failure goes to the AdLoadCallback set through
 * setSizeListener. Presentation, clicks and dismissal go to the PositionListener, and each
 * presentation is also reported to AdReporter together with the ad's eCPM.
 */
package com.bravavik.android.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.ContainerHost;
import com.bravavik.android.gromore.AdReporter;
import com.bravavik.android.listener.AdLoadCallback;
import com.bravavik.android.listener.PositionListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnionSplashAd implements ContainerHost {

    @NotNull
    public final Activity context;

    @NotNull
    public final AdData adData;

    @Nullable
    public AdLoadCallback loadListener;

    @Nullable
    public PositionListener exposureListener;

    @Nullable
    public ViewGroup container;

    @Nullable
    public SplashAD splashAd;

    public UnionSplashAd(@NotNull Activity context, @NotNull AdData adData) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adData, "adData");
        this.context = context;
        this.adData = adData;
    }

    public static final SplashAD getSplashAd(UnionSplashAd unionSplashAd) {
        return unionSplashAd.splashAd;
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
    public AdLoadCallback getLoadListener() {
        return this.loadListener;
    }

    @Nullable
    public PositionListener getExposureListener() {
        return this.exposureListener;
    }

    @Override
    public void setPositionListener(@Nullable PositionListener positionListener) {
        this.exposureListener = positionListener;
    }

    @Nullable
    public ViewGroup getContainer() {
        return this.container;
    }

    @Override
    public boolean isReady() {
        // Always true, even before loadAd2 or after a failed fetch; show itself only guards
        // against a missing SplashAD.
        return true;
    }

    @Override
    public void setSizeListener(@Nullable AdLoadCallback adLoadCallback) {
        this.loadListener = adLoadCallback;
    }

    @Override
    public void attachTo(@Nullable ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void show() {
        SplashAD splashAD = this.splashAd;
        if (splashAD == null) {
            return;
        }
        // The container is whatever attachTo last stored, so it is null if attachTo was never
        // called.
        splashAD.showAd(getContainer());
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return ContainerHost.DefaultImpls.getSize(this, map, i, i2);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return ContainerHost.DefaultImpls.getAcceptedSize(this, map, i, i2);
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, boolean z) {
        // The map and flag arguments are not used; every call fetches a new splash ad with the
        // AdData code.
        SplashAD splashAD = new SplashAD(getContext(), getAdData().getCode(), new SplashADListener() {
            @Override
            public void onADTick(long j) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                PositionListener exposureListener = UnionSplashAd.this.getExposureListener();
                if (exposureListener != null) {
                    exposureListener.onAdClicked();
                }
            }

            @Override
            public void onADLoaded(long j) {
                AdLoadCallback loadListener = UnionSplashAd.this.getLoadListener();
                if (loadListener != null) {
                    // The long argument is ignored and the callback gets null instead of ad data.
                    loadListener.onAdLoaded(null);
                }
            }

            @Override
            public void onADPresent() {
                String str;
                AdData adData = UnionSplashAd.this.getAdData();
                SplashAD splashAd = UnionSplashAd.getSplashAd(UnionSplashAd.this);
                if (splashAd == null) {
                    str = null;
                } else {
                    str = Integer.valueOf(splashAd.getECPM()).toString();
                }
                // The eCPM is sent as text, so 80 becomes "80"; it is null only if no SplashAD is
                // stored.
                AdReporter.reportAdInfo$default(adData, "gdt", null, str, null, 10, null);
                PositionListener exposureListener = UnionSplashAd.this.getExposureListener();
                if (exposureListener != null) {
                    exposureListener.onAdShow(UnionSplashAd.this.getAdData());
                }
            }

            @Override
            public void onADDismissed() {
                PositionListener exposureListener = UnionSplashAd.this.getExposureListener();
                if (exposureListener != null) {
                    exposureListener.onAdDismiss();
                }
            }

            @Override
            public void onNoAD(@Nullable AdError adError) {
                int i;
                String str;
                AdLoadCallback loadListener = UnionSplashAd.this.getLoadListener();
                if (loadListener != null) {
                    // A null adError is reported as code 0 with a null message; nothing is
                    // reported at all when no load callback is set.
                    if (adError == null) {
                        i = 0;
                    } else {
                        i = adError.getErrorCode();
                    }
                    if (adError == null) {
                        str = null;
                    } else {
                        str = adError.getErrorMsg();
                    }
                    loadListener.onAdFailed(i, str);
                }
            }
        }, 0);
        // Replaces any earlier SplashAD, so show and the eCPM lookup both use the newest one.
        this.splashAd = splashAD;
        if (splashAD == null) {
            return;
        }
        // Only fetches here; the ad is displayed later by show()
        splashAD.fetchAdOnly();
    }
}
