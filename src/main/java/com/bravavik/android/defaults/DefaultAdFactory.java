/*
 * Maps an ad source's advertiser code to a network adapter for each ad format. Every create method
 * resolves the AdPlatform first, returns null for an unknown code, then switches on the platform.
 * The formats differ in which platforms they accept: only UNION and TUIA give banners, TUIA has no
 * splash and PANG has no native adapter. Some branches also compare the source's type with an
 * AdType code to choose between two adapters of one network.
 */
package com.bravavik.android.defaults;

import android.app.Activity;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.ad2.AdPlatform;
import com.bravavik.android.ad2.AdType;
import com.bravavik.android.adapter.BannerAdAdapter;
import com.bravavik.android.adapter.InterstitialAdAdapter;
import com.bravavik.android.adapter.NativeExpressAdAdapter;
import com.bravavik.android.adapter.UnionNativeAd;
import com.bravavik.android.adapter.UnionRewardVideoAd;
import com.bravavik.android.adapter.UnionSplashAd;
import com.bravavik.android.adapter2.FullScreenAdapter;
import com.bravavik.android.adapter2.InterstitialAdapter;
import com.bravavik.android.adapter2.RewardVideoAdapter;
import com.bravavik.android.adapter2.TuiaBannerAd;
import com.bravavik.android.adapter2.TuiaFeedAd;
import com.bravavik.android.adloader.Ad;
import com.bravavik.android.gromore.GmFullVideoAdapter;
import com.bravavik.android.gromore.GmInterstitialAdapter;
import com.bravavik.android.gromore.GmNativeAdapter;
import com.bravavik.android.gromore.GroMoreRewardAd;
import com.bravavik.android.gromore.GroMoreSplash;
import com.bravavik.android.kuaishou.KsFeedAdProvider;
import com.bravavik.android.kuaishou.KsInterstitialAdProvider;
import com.bravavik.android.kuaishou.KsRewardVideoAdProvider;
import com.bravavik.android.kuaishou.KsSplashAdProvider;
import com.bravavik.android.nativead.PangleInterstitialAd;
import com.bravavik.android.nativead.PangleRewardVideoAd;
import com.bravavik.android.nativead.PangleSplashAd;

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
        // fromType gives null for an advertiser code that matches no platform; returning here,
        // before the switch, also keeps a null enum out of the switch, which would throw
        // NullPointerException.
        AdPlatform platform = AdPlatform.Companion.fromType(data.getAdvertiser());
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case GRO_MORE:
                return new GroMoreSplash(context, data);
            case UNION:
                return new UnionSplashAd(context, data);
            case PANG:
                return new PangleSplashAd(context, data);
            case KS:
                return new KsSplashAdProvider(context, data);
            // TUIA and every platform not listed have no splash adapter.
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
            // The banner adapters take only the ad code.
            case UNION:
                return new BannerAdAdapter(context, data.getCode());
            case TUIA:
                return new TuiaBannerAd(context, data.getCode());
            default:
                // GRO_MORE, PANG, KS and any other platform have no banner adapter, so their
                // banner sources yield null.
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
            // Example: a GRO_MORE source whose type equals AdType.FullVideo.getType() gets a
            // GmFullVideoAdapter; any other type gets a GmInterstitialAdapter.
            case GRO_MORE:
                // A full-screen video source is shown as an interstitial too.
                return data.getType() == AdType.FullVideo.getType()
                        ? new GmFullVideoAdapter(context, data) : new GmInterstitialAdapter(context, data);
            case UNION:
                return new InterstitialAdAdapter(context, data);
            case PANG:
                return new PangleInterstitialAd(context, data);
            case KS:
                return new KsInterstitialAdProvider(context, data);
            case TUIA:
                // Same rule as GRO_MORE: a full-video type gets the full-screen adapter, every
                // other type the plain interstitial one.
                return data.getType() == AdType.FullVideo.getType()
                        ? new FullScreenAdapter(context, data) : new InterstitialAdapter(context, data);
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
        // Interstitial and reward are the two formats with an adapter for all five named
        // platforms.
        switch (platform) {
            case GRO_MORE:
                return new GroMoreRewardAd(context, data);
            case UNION:
                return new UnionRewardVideoAd(context, data);
            case PANG:
                return new PangleRewardVideoAd(context, data);
            case KS:
                return new KsRewardVideoAdProvider(context, data);
            case TUIA:
                return new RewardVideoAdapter(context, data);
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
            case UNION:
                // A self-rendered native source is loaded as such; the feed sources as express ads.
                return data.getType() == AdType.Native.getType()
                        ? new UnionNativeAd(context, data) : new NativeExpressAdAdapter(context, data);
            case KS:
                return new KsFeedAdProvider(context, data);
            case TUIA:
                return new TuiaFeedAd(context, data);
            // PANG has no native adapter here, so a PANG source yields null like an unknown one.
            default:
                return null;
        }
    }
}
