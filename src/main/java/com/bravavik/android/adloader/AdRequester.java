package com.bravavik.android.adloader;

import android.app.Activity;

import com.bradabex.ad.base.entity.AdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the ad of one source through the factory, on the main thread, and hands it (null when
 * the factory has none for the source) to the callback.
 */
public final class AdRequester {
    @NotNull
    public final Activity activity;
    @NotNull
    public final AdAdapterFactory factory;

    public AdRequester(@NotNull Activity activity, @NotNull AdAdapterFactory factory) {
        this.activity = activity;
        this.factory = factory;
    }

    public final void request(@NotNull AdData data, @NotNull Function1<? super Ad, Unit> callback) {
        activity.runOnUiThread(() -> callback.invoke(factory.createAd(activity, data)));
    }
}
