/*
 * Builds ad adapters for each format (splash, banner, interstitial, reward, native). When the
 * AdData's advertiser equals the VIVO platform type it returns a Vivo-specific adapter, and
 * otherwise it hands the same arguments to a DefaultAdFactory. requestAdList and createAd forward
 * to the AdAdapterFactory interface's DefaultImpls, passing this factory in. createUnsupportedAd
 * returns null for every input.
 */
package com.bravavik.android.vivo;

import android.app.Activity;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.ad2.AdPlatform;
import com.bravavik.android.adloader.Ad;
import com.bravavik.android.adloader.AdAdapterFactory;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.bravavik.android.defaults.DefaultAdFactory;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VivoAdapterFactory implements AdAdapterFactory {
    @NotNull
    public final DefaultAdFactory defaultFactory = new DefaultAdFactory();

    @Nullable
    @Override
    public Ad createSplashAd(@NotNull Activity context, @NotNull AdData data) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        // The advertiser is compared by value with the VIVO type. For example, an AdData whose
        // advertiser holds any other type goes to the default factory's splash path.
        return data.getAdvertiser() == AdPlatform.VIVO.getType() ? new VivoSplashAdapter(context, data) : this.defaultFactory.createSplashAd(context, data);
    }


    @Nullable
    @Override
    public Ad createBannerAd(@NotNull Activity context, @NotNull AdData data) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        // Unlike the other Vivo adapters, the banner receives only the ad code, not the whole
        // AdData.
        return data.getAdvertiser() == AdPlatform.VIVO.getType() ? new VivoBannerAd(context, data.getCode()) : this.defaultFactory.createBannerAd(context, data);
    }

    @Nullable
    @Override
    public Ad createInterstitialAd(@NotNull Activity context, @NotNull AdData data) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        return data.getAdvertiser() == AdPlatform.VIVO.getType() ? new VivoInterstitialAd(context, data) : this.defaultFactory.createInterstitialAd(context, data);
    }

    @Nullable
    @Override
    public Ad createRewardAd(@NotNull Activity context, @NotNull AdData data) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        return data.getAdvertiser() == AdPlatform.VIVO.getType() ? new VivoRewardAd(context, data) : this.defaultFactory.createRewardAd(context, data);
    }
    @Nullable
    @Override
    public com.bravavik.android.adloader.Ad createNativeAd(@NotNull Activity context, @NotNull AdData data) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        // VivoFeedAd takes its arguments in the order data, then context, the reverse of the other
        // adapters.
        return data.getAdvertiser() == AdPlatform.VIVO.getType() ? new VivoFeedAd(data, context) : this.defaultFactory.createNativeAd(context, data);
    }

    @Override
    public void requestAdList(@NotNull String key, @NotNull Function1<? super List<AdData>, Unit> callback)
            throws UnsupportedEncodingException {
        // Delegates to the interface's shared implementation, with this factory passed in as the
        // receiver.
        AdAdapterFactory.DefaultImpls.requestAdList(this, key, callback);
    }

    @Nullable
    @Override
    public Ad createAd(@NotNull Activity activity, @NotNull AdData data) {
        // Like requestAdList, this goes through DefaultImpls instead of choosing a format here.
        return AdAdapterFactory.DefaultImpls.createAd(this, activity, data);
    }

    @Nullable
    @Override
    public com.bravavik.android.adloader.Ad createUnsupportedAd(@NotNull Activity context, @NotNull AdData data) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        // The arguments are still checked for null before returning, so a null context or data
        // throws instead of returning null.
        return null;
    }
}
