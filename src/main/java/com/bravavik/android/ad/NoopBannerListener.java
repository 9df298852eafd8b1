/*
 * Supplies one shared, stateless one-argument function that accepts an Ad and does nothing else;
 * loadNativeAd passes it as the loader's last argument.
 */
package com.bravavik.android.ad;

import com.bravavik.android.adloader.Ad;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class NoopBannerListener extends Lambda implements Function1 {
    public static final NoopBannerListener INSTANCE = new NoopBannerListener();

    public NoopBannerListener() {
        // super(1) gives the Kotlin Lambda base an arity of one.
        super(1);
    }

    public final void handle(@NotNull Ad it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }

    @Override
    public Object invoke(Object obj) {
        // A non-Ad argument throws ClassCastException at the cast and a null one throws in handle;
        // otherwise the call returns Unit.
        handle((Ad) obj);
        return Unit.INSTANCE;
    }
}
