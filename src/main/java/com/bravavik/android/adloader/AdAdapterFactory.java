package com.bravavik.android.adloader;

import android.app.Activity;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.ad2.AdType;
import com.bravavik.android.l4.AdLoader;

import java.io.UnsupportedEncodingException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the list of ad sources of a position and creates the ad for one source, by its type.
 */
public interface AdAdapterFactory {
    @Nullable
    Ad createSplashAd(@NotNull Activity context, @NotNull AdData data);

    @Nullable
    Ad createBannerAd(@NotNull Activity context, @NotNull AdData data);

    @Nullable
    Ad createInterstitialAd(@NotNull Activity context, @NotNull AdData data);

    @Nullable
    Ad createRewardAd(@NotNull Activity context, @NotNull AdData data);

    @Nullable
    Ad createNativeAd(@NotNull Activity context, @NotNull AdData data);

    @Nullable
    Ad createUnsupportedAd(@NotNull Activity context, @NotNull AdData data);

    @Nullable
    Ad createAd(@NotNull Activity activity, @NotNull AdData data);

    void requestAdList(@NotNull String key, @NotNull Function1<? super List<AdData>, Unit> callback) throws UnsupportedEncodingException;

    /**
     * Default method bodies of {@link AdAdapterFactory}, taking the factory as first argument.
     */
    final class DefaultImpls {
        /**
         * The position's sources come from the ad backend, in the order they are to be tried.
         */
        public static void requestAdList(@NotNull AdAdapterFactory _this, @NotNull String key, @NotNull Function1<? super List<AdData>, Unit> callback) {
            AdLoader.INSTANCE.loadAds(key, callback);
        }

        /**
         * Chooses the create method by the source's ad type; an unknown type goes to
         * createUnsupportedAd.
         */
        @Nullable
        public static Ad createAd(@NotNull AdAdapterFactory _this, @NotNull Activity activity, @NotNull AdData data) {
            AdType type = AdType.Companion.fromType(data.getType());
            if (type == null) {
                return _this.createUnsupportedAd(activity, data);
            }
            switch (type) {
                case SPLASH:
                    return _this.createSplashAd(activity, data);
                case BANNER:
                    return _this.createBannerAd(activity, data);
                case Interstitial:
                case FullVideo:
                    return _this.createInterstitialAd(activity, data);
                case REWARD:
                    return _this.createRewardAd(activity, data);
                default:
                    return _this.createNativeAd(activity, data);
            }
        }
    }
}
