/*
 * Loads and shows a rewarded video ad through the ad SDK's RewardVideoAD. Errors and load or cache
 * events go to a HostListener, and clicks, completion, show, reward and close events go to a
 * StateListener. loadAd2 remembers its map, builds a fresh RewardVideoAD whose listener forwards
 * each SDK event, stores it in rewardVideoAd and starts loading. When loadAd2 is called with true,
 * the cache callback calls show. show plays the ad if isReady passes, or starts a new load with
 * the saved map. isReady rejects an ad that was already shown or has expired, and tells the user
 * with a Toast.
 */
package com.bravavik.android.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.adloader.StateHost;
import com.bravavik.android.ad2.RewardItem2;
import com.bravavik.android.gromore.AdReporter;
import com.bravavik.android.listener.HostListener;
import com.bravavik.android.listener.StateListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnionRewardVideoAd implements StateHost {

    @NotNull
    public final Activity context;

    @NotNull
    public final AdData adData;

    @Nullable
    public HostListener errorListener;

    @Nullable
    public StateListener rewardListener;

    @Nullable
    public RewardVideoAD rewardVideoAd;

    /**
     * Last map given to loadAd2, kept so show can repeat the load with it; it is not passed to the
     * SDK.
     */
    @Nullable
    public Map<String, ? extends Object> extras;
    /**
     * Changed only through setVisible; its current value goes into each RewardItem2 built in
     * onADShow and onReward.
     */
    public boolean cached;

    public UnionRewardVideoAd(@NotNull Activity context, @NotNull AdData adData) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adData, "adData");
        this.context = context;
        this.adData = adData;
    }

    public static final RewardVideoAD getRewardVideoAd(UnionRewardVideoAd unionRewardVideoAd) {
        return unionRewardVideoAd.rewardVideoAd;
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
    public HostListener getErrorListener() {
        return this.errorListener;
    }

    @Override
    public void setVisible(boolean z) {
        this.cached = z;
    }

    @Nullable
    public StateListener getRewardListener() {
        return this.rewardListener;
    }

    public boolean getCached() {
        return this.cached;
    }

    public final void setCached(boolean z) {
    }

    @Override
    public void setStateListener(@Nullable StateListener stateListener) {
        this.rewardListener = stateListener;
    }

    @Override
    public void setHostListener(@Nullable HostListener hostListener) {
        this.errorListener = hostListener;
    }

    @Override
    public boolean isReady() {
        RewardVideoAD rewardVideoAD = this.rewardVideoAd;
        if (rewardVideoAD == null) {
            return false;
        }
        // An ad that has already been shown is never ready again; a new load is needed.
        if (!rewardVideoAD.hasShown()) {
            boolean z = true;
            // isValid() is only consulted when the SDK class declares it
            try {
                // getDeclaredMethod looks only at the runtime class itself and throws if isValid
                // is not declared there, so z keeps its default true and the ad counts as valid.
                rewardVideoAD.getClass().getDeclaredMethod("isValid");
                z = rewardVideoAD.isValid();
            } catch (Exception unused) {
            }
            if (z) {
                return true;
            }
            // Both toasts use duration 1, Toast.LENGTH_LONG, so every failed isReady check is
            // visible to the user.
            Toast.makeText(getContext(), "激励视频广告已过期，请再次请求广告后进行广告展示！", 1).show();
        } else {
            Toast.makeText(getContext(), "此条广告已经展示过，请再次请求广告后进行广告展示！", 1).show();
        }
        return false;
    }

    @Override
    public void show() {
        RewardVideoAD rewardVideoAD = this.rewardVideoAd;
        if (rewardVideoAD == null) {
            // Before any loadAd2 there is no ad object, and show returns without loading anything.
            return;
        }
        if (isReady()) {
            rewardVideoAD.showAD();
        } else {
            // Example: after one showing, show makes isReady toast and return false. It then calls
            // loadAd2(extras, true), which creates a new RewardVideoAD. Its onVideoCached sees z
            // true and calls show again, and this time isReady passes and showAD runs.
            loadAd2(this.extras, true);
        }
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return StateHost.DefaultImpls.getSize(this, map, i, i2);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return StateHost.DefaultImpls.getAcceptedSize(this, map, i, i2);
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, final boolean z) {
        this.extras = map;
        // z is captured by the listener so onVideoCached can decide whether to show the ad as soon
        // as it is cached.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(getContext(), getAdData().getCode(), new RewardVideoADListener() {
            @Override
            public void onADExpose() {
            }

            @Override
            public void onADClick() {
                StateListener rewardListener = UnionRewardVideoAd.this.getRewardListener();
                if (rewardListener != null) {
                    rewardListener.onRewardClick();
                }
            }

            @Override
            public void onVideoComplete() {
                StateListener rewardListener = UnionRewardVideoAd.this.getRewardListener();
                if (rewardListener != null) {
                    rewardListener.onVideoComplete();
                }
            }

            @Override
            public void onError(@NotNull AdError adError) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adError, "adError");
                kotlin.jvm.internal.StringCompanionObject stringFormatter = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
                // Formats with the device's default locale for the log; only the message, not the
                // code, reaches the HostListener.
                String format = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", Arrays.copyOf(new Object[]{Integer.valueOf(adError.getErrorCode()), adError.getErrorMsg()}, 2));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
                Log.e("UnionReward", format);
                HostListener errorListener = UnionRewardVideoAd.this.getErrorListener();
                if (errorListener != null) {
                    errorListener.onRewardVideoError(adError.getErrorMsg());
                }
            }

            @Override
            public void onADLoad() {
                HostListener errorListener = UnionRewardVideoAd.this.getErrorListener();
                if (errorListener != null) {
                    errorListener.onRewardVideoAdLoad();
                }
                // Reads the field at callback time, so the download confirmation listener is
                // attached to the newest RewardVideoAD.
                RewardVideoAD rewardVideoAd = UnionRewardVideoAd.getRewardVideoAd(UnionRewardVideoAd.this);
                if (rewardVideoAd != null) {
                    rewardVideoAd.setDownloadConfirmListener(DownloadConfirmHelper.getDownloadConfirmListener());
                }
            }

            @Override
            public void onVideoCached() {
                UnionRewardVideoAd.this.setCached(true);
                HostListener errorListener = UnionRewardVideoAd.this.getErrorListener();
                if (errorListener != null) {
                    errorListener.onRewardVideoCached();
                }
                // Only loads started with true, such as the reload from show, display the ad
                // automatically once cached.
                if (z) {
                    UnionRewardVideoAd.this.show();
                }
            }

            @Override
            public void onADShow() {
                String str;
                UnionRewardVideoAd.this.setCached(false);
                AdData adData = UnionRewardVideoAd.this.getAdData();
                RewardVideoAD rewardVideoAd = UnionRewardVideoAd.getRewardVideoAd(UnionRewardVideoAd.this);
                if (rewardVideoAd == null) {
                    str = null;
                } else {
                    // getECPM is an int turned into text, so 150 is reported as "150"; it is null
                    // only when no ad object is stored.
                    str = Integer.valueOf(rewardVideoAd.getECPM()).toString();
                }
                AdReporter.reportAdInfo$default(adData, "gdt", null, str, null, 10, null);
                StateListener rewardListener = UnionRewardVideoAd.this.getRewardListener();
                if (rewardListener != null) {
                    // The listener receives a new RewardItem2 carrying the current cached value
                    // and the AdData.
                    rewardListener.onAdShow(new RewardItem2(UnionRewardVideoAd.this.getCached(), UnionRewardVideoAd.this.getAdData()));
                }
            }

            @Override
            public void onReward(@Nullable Map<String, Object> map2) {
                StateListener rewardListener = UnionRewardVideoAd.this.getRewardListener();
                if (rewardListener != null) {
                    rewardListener.onReward(new RewardItem2(UnionRewardVideoAd.this.getCached(), UnionRewardVideoAd.this.getAdData()));
                }
            }

            @Override
            public void onADClose() {
                StateListener rewardListener = UnionRewardVideoAd.this.getRewardListener();
                if (rewardListener != null) {
                    rewardListener.onRewardedAdClosed();
                }
            }
        });
        // Replaces any earlier RewardVideoAD, so later callbacks and isReady work with this one.
        this.rewardVideoAd = rewardVideoAD;
        if (rewardVideoAD == null) {
            return;
        }
        rewardVideoAD.loadAD();
    }
}
