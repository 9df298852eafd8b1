/*
 * Declares an ad provider whose default methods forward to static bodies in DefaultImpls, each of
 * which takes the provider as its first argument. The setup calls write a source id, an auth key
 * and a debug level onto the process-wide HttpClient.INSTANCE, so they affect every provider and
 * should run before any load. Each load asks forActivity for an AdLoader, hands it the slot id and
 * extras, and reacts in a callback. Interstitial, native and reward loads use loadAdOrUseCache and
 * cast the returned Ad to a capability interface to attach the caller's listener before showing.
 * Banners use loadAdWithPreGet with one callback for the result and another that attaches the view
 * to a container.
 */
package com.bravavik.android.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bravavik.android.adloader.Ad;
import com.bravavik.android.adloader.AdLoader;
import com.bravavik.android.adloader.ContainerHost;
import com.bravavik.android.adloader.LayoutHost;
import com.bravavik.android.adloader.ListenableInterstitialAd;
import com.bravavik.android.adloader.StateHost;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import com.bravavik.android.listener.AdInteractionListener2;
import com.bravavik.android.listener.NativeAdInteractionListener;
import com.bravavik.android.listener.PositionListener;
import com.bravavik.android.listener.StateListener;
import com.bravavik.android.l4.HttpClient;
import kotlin.Unit;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementations supply only forActivity; every load method below obtains its AdLoader from it
 * for the Activity that was passed in.
 */
public interface AdProvider {
    @NotNull
    AdLoader forActivity(@NotNull Activity from);

    default void init(@NotNull String sourceId, @NotNull String appId, @NotNull Context context, @NotNull Function1<? super Boolean, Unit> call) {
        DefaultImpls.init(this, sourceId, appId, context, call);
    }

    default void setKey(@NotNull String key) {
        DefaultImpls.setKey(this, key);
    }

    default void setDebugLevel(int level) {
        DefaultImpls.setDebugLevel(this, level);
    }

    /**
     * extras may be null and reaches the loader unchanged; the listener is wrapped before it is
     * handed to the ad.
     */
    default void loadInterstitial(@NotNull Activity activity, @NotNull String codeId, @Nullable Map<String, ? extends Object> extras,
                                  @NotNull AdInteractionListener2 listener) throws UnsupportedEncodingException {
        DefaultImpls.loadInterstitial(this, activity, codeId, extras, listener);
    }

    default void loadNativeAd(@NotNull Activity activity, @NotNull String codeId, @Nullable Map<String, ? extends Object> extras,
                              @NotNull NativeAdInteractionListener listener) throws UnsupportedEncodingException {
        DefaultImpls.loadNativeAd(this, activity, codeId, extras, listener);
    }

    default void loadRewardVideo(@NotNull Activity activity, @NotNull String codeId, @Nullable Map<String, ? extends Object> extras,
                                 @NotNull StateListener listener) throws UnsupportedEncodingException {
        DefaultImpls.loadRewardVideo(this, activity, codeId, extras, listener);
    }

    /**
     * container may be null; it is passed as it is to the host's attachTo in the second loader
     * callback.
     */
    default void loadBanner(@NotNull Activity activity, @NotNull String codeId, @Nullable ViewGroup container,
                            @Nullable Map<String, ? extends Object> extras, @NotNull PositionListener listener) throws UnsupportedEncodingException {
        DefaultImpls.loadBanner(this, activity, codeId, container, extras, listener);
    }

    /**
     * Default method bodies of {@link AdProvider}, taking the provider as first argument.
     */
    final class DefaultImpls {
        public static void init(@NotNull AdProvider _this, @NotNull String sourceId, @NotNull String appId,
                                @NotNull Context context, @NotNull Function1<? super Boolean, Unit> call) {
            // Each @NotNull argument is checked first, so a null argument throws before HttpClient
            // is touched.
            Intrinsics.checkNotNullParameter(_this, "this");
            Intrinsics.checkNotNullParameter(sourceId, "sourceId");
            Intrinsics.checkNotNullParameter(appId, "appId");
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(call, "call");
            // HttpClient.INSTANCE is a single shared object, so the last init call sets the source
            // id for all later requests, whichever provider made it.
            HttpClient.INSTANCE.setApiSourceId(sourceId);
        }

        public static void setKey(@NotNull AdProvider _this, @NotNull String key) {
            Intrinsics.checkNotNullParameter(_this, "this");
            Intrinsics.checkNotNullParameter(key, "key");
            // The key is also stored on the shared HttpClient, replacing any earlier key for every
            // provider.
            HttpClient.INSTANCE.setApiAuthKey(key);
        }

        public static void setDebugLevel(@NotNull AdProvider _this, int level) {
            Intrinsics.checkNotNullParameter(_this, "this");
            // The level is stored as HttpClient's version code with no range check, so any int,
            // negative ones included, is kept as given.
            HttpClient.INSTANCE.setVersionCode(level);
        }

        /**
         * 加载插屏广告
         *
         * @param activity 当前 Activity
         * @param codeId   广告位 id
         * @param listener 广告监听
         */
        public static void loadInterstitial(@NotNull AdProvider _this, @NotNull Activity activity, @NotNull String codeId,
                                            @Nullable Map<String, ?> extras, @NotNull AdInteractionListener2 listener) throws UnsupportedEncodingException {
            Intrinsics.checkNotNullParameter(_this, "this");
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(codeId, "codeId");
            Intrinsics.checkNotNullParameter(listener, "listener");
            // forActivity runs on every load, so its implementation decides whether loaders are
            // shared between loads.
            AdLoader adLoader = _this.forActivity(activity);
            // The callback receives a nullable Ad and a Boolean flag; the last argument is a
            // listener that accepts an Ad and does nothing else.
            adLoader.loadAdOrUseCache(codeId, extras, new Function2() {
                @Override
                public Object invoke(Object o, Object o2) {
                    // The flag is unboxed here, so the loader must pass a non-null Boolean or a
                    // NullPointerException is thrown.
                    handle((Ad) o, (Boolean) o2);
                    return Unit.INSTANCE;
                }

                public final void handle(@Nullable Ad ad, boolean cached) {
                    // A null ad is reported as "empty"; the later checks then fall through,
                    // because instanceof is false for null, so nothing is shown.
                    if (ad == null) {
                        listener.onAdFailed("empty");
                    }
                    // The listener is set before show() so that callbacks raised while showing
                    // already reach the caller; ads that are not ListenableInterstitialAd are
                    // shown with no listener.
                    ListenableInterstitialAd listenable = ad instanceof ListenableInterstitialAd ? (ListenableInterstitialAd) ad : null;
                    if (listenable != null) {
                        listenable.setAdListener(new ForwardingListener(listener));
                    }
                    if (ad != null) {
                        ad.show();
                    }
                }

            }, NoopFlowListener.INSTANCE);
        }

        /**
         * 加载原生广告
         *
         * @param activity 当前 Activity
         * @param codeId   广告位 id
         * @param extras   额外信息
         * @param listener 广告监听
         */
        public static void loadNativeAd(@NotNull AdProvider _this, @NotNull Activity activity, @NotNull String codeId,
                                        @Nullable Map<String, ?> extras, @NotNull NativeAdInteractionListener listener) throws UnsupportedEncodingException {
            Intrinsics.checkNotNullParameter(_this, "this");
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(codeId, "codeId");
            Intrinsics.checkNotNullParameter(listener, "listener");

            AdLoader adLoader = _this.forActivity(activity);
            adLoader.loadAdOrUseCache(codeId, extras, new Function2() {
                @Override
                public Object invoke(Object o, Object o2) {
                    handle((Ad) o, (Boolean) o2);
                    return Unit.INSTANCE;
                }

                // Wires the LayoutHost events to the caller's listener, then calls show(), where
                // some adapters attach their interaction callbacks.
                public final void handle(@Nullable Ad ad, boolean inline) {
                    if (ad == null) {
                        listener.onAdFailed("empty");
                    }
                    // Only LayoutHost ads get the listener and a show() call; a non-null Ad of any
                    // other type is neither shown nor reported.
                    LayoutHost layoutHost = ad instanceof LayoutHost ? (LayoutHost) ad : null;
                    if (layoutHost != null) {
                        layoutHost.setEventListener(new ForwardingNativeListener(listener));
                        layoutHost.show();
                    }
                }

            }, NoopBannerListener.INSTANCE);
        }

        public static void loadRewardVideo(@NotNull AdProvider _this, @NotNull Activity activity, @NotNull String codeId,
                                           @Nullable Map<String, ?> extras, @NotNull StateListener listener) throws UnsupportedEncodingException {
            Intrinsics.checkNotNullParameter(_this, "this");
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(codeId, "codeId");
            Intrinsics.checkNotNullParameter(listener, "listener");

            AdLoader adLoader = _this.forActivity(activity);
            adLoader.loadAdOrUseCache(codeId, extras, new Function2() {
                @Override
                public Object invoke(Object o, Object o2) {
                    handle((Ad) o, (Boolean) o2);
                    return Unit.INSTANCE;
                }

                public final void handle(@Nullable Ad ad, boolean inline) {
                    if (ad == null) {
                        listener.onAdFailed("empty");
                    }
                    // For a StateHost the loader's flag goes straight to setVisible; for example a
                    // false flag gives setVisible(false), and show() still runs afterwards.
                    StateHost stateHost = ad instanceof StateHost ? (StateHost) ad : null;
                    if (stateHost != null) {
                        stateHost.setVisible(inline);
                        stateHost.setStateListener(listener);
                    }
                    // Unlike the native path, every non-null ad is shown here, whether or not it
                    // is a StateHost.
                    if (ad != null) {
                        ad.show();
                    }
                }

            }, NoopRewardListener.INSTANCE);
        }

        public static void loadBanner(@NotNull AdProvider _this, @NotNull Activity activity, @NotNull String codeId,
                                      @Nullable ViewGroup container, @Nullable Map<String, ?> extras,
                                      @NotNull PositionListener listener) throws UnsupportedEncodingException {
            Intrinsics.checkNotNullParameter(_this, "this");
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(codeId, "codeId");
            Intrinsics.checkNotNullParameter(listener, "listener");

            AdLoader loader = _this.forActivity(activity);
            // 业务内部使用了 attachTo && show 方法
            loader.loadAdWithPreGet(codeId, extras, new Function1() {
                @Override
                public Object invoke(Object o) {
                    handle((ContainerHost) o);
                    return Unit.INSTANCE;
                }

                public final void handle(@Nullable ContainerHost containerHost) {
                    if (containerHost == null) {
                        // A missing banner is reported with code 100 and an empty message, unlike
                        // the "empty" text used by the other loads.
                        listener.onAdFailed(100, "");
                    } else {
                        containerHost.show();
                    }
                }

            }, new Function1() {
                @Override
                public Object invoke(Object o) {
                    handle((ContainerHost) o);
                    return Unit.INSTANCE;
                }

                public final void handle(@NotNull ContainerHost containerHost) {
                    Intrinsics.checkNotNullParameter(containerHost, "it");
                    // The host is attached to the given container and the position listener is set
                    // here, in the preparing callback, not in the result callback.
                    containerHost.attachTo(container);
                    containerHost.setPositionListener(listener);
                }

            });
        }
    }
}
