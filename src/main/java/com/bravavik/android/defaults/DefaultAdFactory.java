package com.bravavik.android.defaults;

import android.app.Activity;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.ad2.AdPlatform;
import com.bravavik.android.ad2.AdType;
import com.bravavik.android.adloader.Ad;
import com.bravavik.android.gromore.GmFullVideoAdapter;
import com.bravavik.android.gromore.GmInterstitialAdapter;
import com.bravavik.android.gromore.GmNativeAdapter;
import com.bravavik.android.gromore.GroMoreRewardAd;
import com.bravavik.android.gromore.GroMoreSplash;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the adapter of a source that is not vivo's, by its advertiser (an AdPlatform code): one
 * case per network in each method. A method answers null for an advertiser it has no adapter for,
 * and the waterfall then moves on to the next source.
 */
public class DefaultAdFactory {

    @Nullable
    public Ad createSplashAd(@NotNull Activity context, @NotNull AdData data) {
        AdPlatform platform = AdPlatform.Companion.fromType(data.getAdvertiser());
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case GRO_MORE:
                return new GroMoreSplash(context, data);
            default:
                return null;
        }
    }

    @Nullable
    public Ad createBannerAd(@NotNull Activity context, @NotNull AdData data) {
        AdPlatform platform = AdPlatform.Companion.fromType(data.getAdvertiser());
        if (platform == null) {
            return null;
        }
        switch (platform) {
            default:
                return null;
        }
    }

    @Nullable
    public Ad createInterstitialAd(@NotNull Activity context, @NotNull AdData data) {
        AdPlatform platform = AdPlatform.Companion.fromType(data.getAdvertiser());
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case GRO_MORE:
                // A full-screen video source is shown as an interstitial too.
                return data.getType() == AdType.FullVideo.getType()
                        ? new GmFullVideoAdapter(context, data) : new GmInterstitialAdapter(context, data);
            default:
                return null;
        }
    }

    @Nullable
    public Ad createRewardAd(@NotNull Activity context, @NotNull AdData data) {
        AdPlatform platform = AdPlatform.Companion.fromType(data.getAdvertiser());
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case GRO_MORE:
                return new GroMoreRewardAd(context, data);
            default:
                return null;
        }
    }

    @Nullable
    public Ad createNativeAd(@NotNull Activity context, @NotNull AdData data) {
        AdPlatform platform = AdPlatform.Companion.fromType(data.getAdvertiser());
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case GRO_MORE:
                return new GmNativeAdapter(context, data);
            default:
                return null;
        }
    }
}
