/*
 * Loads one ad for a position by fetching a list of candidate AdData entries from the factory and
 * trying them in order until one loads. Each entry goes to AdRequester to build an adapter. The
 * adapter then gets a type-specific load listener: its error path calls loadNextAd again on the
 * same shared ListIterator, and its success path reports the ad through the result callback. The
 * result receives null when the list is empty or used up, and its Boolean tells whether the ad
 * came from AdCache. loadAdOrUseCache checks the cache first, while loadAdWithPreGet narrows
 * everything to ContainerHost.
 */
package com.bravavik.android.adloader;

import android.app.Activity;
import android.util.Log;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.listener.AdLoadCallback;
import com.bravavik.android.listener.AdLoadListener;
import com.bravavik.android.listener.AnimationListener;
import com.bravavik.android.listener.BannerLoadListener;
import com.bravavik.android.listener.HostListener;
import com.bravavik.android.listener.NativeAdLoadListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdLoader {
    /**
     * Supplies candidate ad lists through requestAdList; the requester built in the constructor
     * gets the same instance.
     */
    @NotNull
    public final AdAdapterFactory dispatcher;
    /**
     * Turns one AdData entry into an Ad adapter; AdLoader treats a null from its callback as a
     * failed entry and moves on.
     */
    @NotNull
    public final AdRequester requester;

    public AdLoader(@NotNull Activity activity, @NotNull AdAdapterFactory adAdapterFactory) {
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(adAdapterFactory, "dispatcher");
        this.dispatcher = adAdapterFactory;
        this.requester = new AdRequester(activity, adAdapterFactory);
    }

    // Used by the callbacks to move on to the next ad of the list
    public static final void retryLoad(AdLoader loader, ListIterator it, Map params, Function2 result, Function1 preGet) {
        loader.loadNextAd(it, params, result, preGet);
    }

    public final void fetchAds(String positionId, Function1<? super List<AdData>, Unit> callback) throws UnsupportedEncodingException {
        // The callback receives the candidate list, and both load entry points continue from it.
        this.dispatcher.requestAdList(positionId, callback);
    }

    /**
     * Unlike loadAdOrUseCache, this never consults AdCache. Its result receives null both when
     * loading fails and when the loaded ad is not a ContainerHost.
     */
    public final void loadAdWithPreGet(@NotNull String positionId, @Nullable final Map<String, ? extends Object> params, @NotNull final Function1<? super ContainerHost, Unit> result, @NotNull final Function1<? super ContainerHost, Unit> preGet) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(positionId, "positionId");
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(preGet, "preGet");

        // Passes the loaded ad on only when it is a ContainerHost
        final class HostResult extends Lambda implements Function2 {
            HostResult() {
                super(2);
            }

            @Override
            public Object invoke(Object ad, Object fromCache) {
                invoke((Ad) ad, ((Boolean) fromCache).booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable Ad ad, boolean fromCache) {
                // The fromCache flag is dropped because this path never reads the cache.
                result.invoke(ad instanceof ContainerHost ? (ContainerHost) ad : null);
            }
        }

        final class HostPreGet extends Lambda implements Function1 {
            HostPreGet() {
                super(1);
            }

            @Override
            public Object invoke(Object ad) {
                invoke((Ad) ad);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull Ad ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                // Ads that are not a ContainerHost skip preGet but are still loaded; on success
                // HostResult reports them as null.
                if (ad instanceof ContainerHost) {
                    preGet.invoke((ContainerHost) ad);
                }
            }
        }

        final class HostAdsLoaded extends Lambda implements Function1 {
            HostAdsLoaded() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((List<AdData>) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull List<AdData> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // An empty list ends at once with a null result, and no adapter is built.
                if (it.isEmpty()) {
                    result.invoke(null);
                    return;
                }
                // A fresh iterator per call keeps each load's place in the list separate from
                // other loads.
                retryLoad(AdLoader.this, it.listIterator(), params, new HostResult(), new HostPreGet());
            }
        }

        fetchAds(positionId, new HostAdsLoaded());
    }

    public final void loadAdOrUseCache(@NotNull String positionId, @Nullable final Map<String, ? extends Object> params, @NotNull final Function2<? super Ad, ? super Boolean, Unit> result, @Nullable final Function1<? super Ad, Unit> preGet) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(positionId, "positionId");
        Intrinsics.checkNotNullParameter(result, "result");
        Ad it = AdCache.getCachedAd();
        // Only a ready cached ad is used. One that is not ready stays in the cache while a fresh
        // load runs.
        if (it != null ? it.isReady() : false) {
            // The cached ad goes out with fromCache TRUE and the slot is then emptied, so the next
            // call does not get the same ad again unless it is stored anew.
            result.invoke(AdCache.getCachedAd(), Boolean.TRUE);
            AdCache.setCachedAd(null);
            Log.e("CLAdUnion", "使用缓存。。。");
            return;
        }

        final class AdsLoaded extends Lambda implements Function1 {
            AdsLoaded() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((List<AdData>) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull List<AdData> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                if (it.isEmpty()) {
                    // fromCache is FALSE for every result from a fresh load, including null.
                    result.invoke(null, Boolean.FALSE);
                    return;
                }
                retryLoad(AdLoader.this, it.listIterator(), params, result, preGet);
            }
        }

        fetchAds(positionId, new AdsLoaded());
    }

    public final void loadNextAd(final ListIterator<AdData> it, final Map<String, ? extends Object> params, final Function2<? super Ad, ? super Boolean, Unit> result, final Function1<? super Ad, Unit> preGet) {
        // Each call consumes one entry, and failures re-enter here. A list of n entries therefore
        // leads to at most n requests per load; an exhausted list is reported as null.
        AdData data = nextAd(it);
        if (data == null) {
            result.invoke(null, Boolean.FALSE);
            return;
        }

        // Attaches a load listener that reports success or falls back to the next ad
        final class AdCreated extends Lambda implements Function1 {
            AdCreated() {
                super(1);
            }

            @Override
            public Object invoke(Object ad) {
                invoke((Ad) ad);
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable final Ad ad) {
                // A null adapter from the requester counts as a failure, and the next entry is
                // tried.
                if (ad == null) {
                    retryLoad(AdLoader.this, it, params, result, preGet);
                    return;
                }
                // preGet runs before the listener is attached and before loadAd, so the caller
                // sees the ad ahead of any load callback.
                Function1<? super Ad, Unit> callback = preGet;
                if (callback != null) {
                    callback.invoke(ad);
                }
                // The instanceof checks run in this order, and only the first matching type gets a
                // listener. An ad implementing none of these types gets no listener, so nothing
                // here reports its outcome.
                if (ad instanceof StateHost) {
                    ((StateHost) ad).setHostListener(new HostListener() {
                        @Override
                        public void onError(@Nullable String message) {
                            retryLoad(AdLoader.this, it, params, result, preGet);
                        }

                        // A StateHost counts as loaded only once its reward video is cached;
                        // onRewardVideoAdLoad is ignored.
                        @Override
                        public void onRewardVideoCached() {
                            result.invoke(ad, Boolean.FALSE);
                        }

                        @Override
                        public void onRewardVideoAdLoad() {
                        }
                    });
                } else if (ad instanceof ListenableAd) {
                    ((ListenableAd) ad).setListener(new BannerLoadListener() {
                        @Override
                        public void onAdLoaded(@Nullable Object loaded) {
                            result.invoke(ad, Boolean.FALSE);
                        }

                        @Override
                        public void onError(int code, @Nullable String message) {
                            retryLoad(AdLoader.this, it, params, result, preGet);
                        }
                    });
                } else if (ad instanceof ContainerHost) {
                    ((ContainerHost) ad).setSizeListener(new AdLoadCallback() {
                        @Override
                        public void onError(int code, @Nullable String message) {
                            retryLoad(AdLoader.this, it, params, result, preGet);
                        }

                        @Override
                        public void onAdLoaded(@Nullable Object loaded) {
                            result.invoke(ad, Boolean.FALSE);
                        }
                    });
                } else if (ad instanceof ListenableInterstitialAd) {
                    ((ListenableInterstitialAd) ad).setInterstitialListener(new AdLoadListener() {
                        @Override
                        public void onError(@Nullable String message) {
                            retryLoad(AdLoader.this, it, params, result, preGet);
                        }

                        @Override
                        public void onInterstitialLoad() {
                            result.invoke(ad, Boolean.FALSE);
                        }
                    });
                } else if (ad instanceof LayoutHost) {
                    ((LayoutHost) ad).setLayoutListener(new NativeAdLoadListener() {
                        @Override
                        public void onError(@Nullable String message) {
                            retryLoad(AdLoader.this, it, params, result, preGet);
                        }

                        @Override
                        public void onAdLoaded(@Nullable BaseAdView adView) {
                            result.invoke(ad, Boolean.FALSE);
                        }
                    });
                } else if (ad instanceof AnimationHost) {
                    ((AnimationHost) ad).setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAdLoaded(@NotNull NativeUnifiedADData adData) {
                            Intrinsics.checkNotNullParameter(adData, "ad");
                            result.invoke(ad, Boolean.FALSE);
                        }

                        @Override
                        public void onAdError(@Nullable AdError error) {
                            retryLoad(AdLoader.this, it, params, result, preGet);
                        }
                    });
                }
                // Starts the load only after the listener is in place, so no load callback is
                // missed. Mask bit 2 sets reload to false, which matches the explicit argument.
                Ad.DefaultImpls.loadAd$default(ad, params, false, 2, null);
            }
        }

        // The request result drives the steps above: an adapter leads to a listener and loadAd,
        // while null leads to the next entry.
        this.requester.request(data, new AdCreated());
    }

    /**
     * Returns the next candidate, or null once the iterator is used up; it never wraps around.
     */
    public final AdData nextAd(ListIterator<AdData> it) {
        if (it.hasNext()) {
            return it.next();
        }
        return null;
    }
}
