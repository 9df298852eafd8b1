/*
 * Loads a splash-screen ad through the KsAdSDK load manager and places its view straight into a
 * container. attachTo must be called before the load finishes, because onSplashScreenAdLoad adds
 * the ad view to whatever container is stored at that moment. The container is made visible on
 * load and hidden with GONE on error. The view is built with a KsSplashInteractionListener bound
 * to this provider, which forwards display events to the PositionListener. show does nothing and
 * isReady always returns true, so display happens entirely in the load callback.
 */
package com.bravavik.android.kuaishou;

import android.app.Activity;
import android.view.ViewGroup;

import com.bradabex.ad.base.entity.AdData;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.bravavik.android.adloader.ContainerHost;
import com.bravavik.android.listener.AdLoadCallback;
import com.bravavik.android.listener.PositionListener;
import kotlin.text.StringsKt;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KsSplashAdProvider implements ContainerHost {
    @NotNull
    public final AdData adData;
    @NotNull
    public final Activity context;

    /**
     * Read by KsSplashInteractionListener at each callback, so it may be set after the load.
     */
    @Nullable
    public PositionListener interactionListener;
    /**
     * Target for the ad view, set only by attachTo; while null, the load callbacks neither change
     * visibility nor add a view.
     */
    @Nullable
    public ViewGroup container;
    /**
     * Receives the loaded KsSplashScreenAd or the SDK error code and message.
     */
    @Nullable
    public AdLoadCallback splashListener;

    @Nullable
    public ViewGroup getContainer() {
        return this.container;
    }

    @NotNull
    public Activity getContext() {
        return this.context;
    }

    public KsSplashAdProvider(@NotNull Activity context, @NotNull AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    @NotNull
    public AdData getAdData() {
        return this.adData;
    }

    @Nullable
    public AdLoadCallback getSplashListener() {
        return this.splashListener;
    }

    @Override
    public void setSizeListener(@Nullable AdLoadCallback adLoadCallback) {
        this.splashListener = adLoadCallback;
    }

    @Nullable
    public PositionListener getInteractionListener() {
        return this.interactionListener;
    }

    @Override
    public void setPositionListener(@Nullable PositionListener positionListener) {
        this.interactionListener = positionListener;
    }

    @Override
    public void attachTo(@Nullable ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public boolean isReady() {
        // Always true, since nothing is preloaded for show to wait on.
        return true;
    }

    @Override
    public void loadAd2(@Nullable Map<String, ? extends Object> map, boolean z) {
        // A code that is not a number falls back to id 0
        Long adId = StringsKt.toLongOrNull(getAdData().getCode());
        // Example: code "887" requests id 887, while a code beyond the long range also yields null
        // and so id 0.
        KsScene scene = new KsScene.Builder(adId != null ? adId.longValue() : 0).build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // With no load manager nothing is requested and the container keeps its current
        // visibility.
        if (loadManager != null) {
            loadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

                @Override // com.kwad.sdk.api.KsLoadManager.SplashScreenAdListener
                public void onError(int i, @Nullable String str) {
                    AdLoadCallback splashListener = getSplashListener();
                    if (splashListener != null) {
                        // Both the SDK error code and its message are passed on.
                        splashListener.onSplashAdLoadFailed(i, str);
                    }
                    if (container != null) {
                        // 8 is View.GONE, so the container takes no layout space after a failed
                        // load.
                        container.setVisibility(8);
                    }
                }

                @Override // com.kwad.sdk.api.KsLoadManager.SplashScreenAdListener
                public void onRequestResult(int i) {
                }

                @Override // com.kwad.sdk.api.KsLoadManager.SplashScreenAdListener
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                    AdLoadCallback splashListener = getSplashListener();
                    if (splashListener != null) {
                        // The splash listener receives the ad before the view is added, so it sees
                        // the ad even when no container is attached.
                        splashListener.onSplashAdLoad(ksSplashScreenAd);
                    }
                    if (container != null) {
                        // 0 is View.VISIBLE; the container is shown before the ad view is added to
                        // it.
                        container.setVisibility(0);
                    }
                    ViewGroup viewGroup = container;
                    if (viewGroup != null) {
                        // getView builds the view with a new KsSplashInteractionListener, which
                        // links the SDK's display events back to this provider's listener.
                        viewGroup.addView(ksSplashScreenAd == null ? null : ksSplashScreenAd.getView(getContext(),new KsSplashInteractionListener(KsSplashAdProvider.this)));
                    }
                }
            });
        }
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getAcceptedSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        // Sizing delegates to ContainerHost's default implementations.
        return ContainerHost.DefaultImpls.getAcceptedSize(this, map, i, i2);
    }

    @Override
    @NotNull
    public ViewGroup.LayoutParams getSize(@Nullable Map<String, ? extends Object> map, int i, int i2) {
        return ContainerHost.DefaultImpls.getSize(this, map, i, i2);
    }

    @Override
    public void show() {

    }


}
