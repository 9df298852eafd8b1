package com.bravavik.android.ad;

import com.bravavik.android.adloader.Ad;
import com.bravavik.android.functions.Function1;
import com.bravavik.android.g7.Intrinsics;
import com.bravavik.android.internal.Lambda;
import com.bravavik.android.lazy.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Shared stateless callback given as the last argument to loadAdOrUseCache; it only checks the ad
 * for null and does nothing else.
 */
public final class NoopRewardListener extends Lambda implements Function1<Ad, Unit> {
    public static final NoopRewardListener INSTANCE = new NoopRewardListener();

    public NoopRewardListener() {
        super(1);
    }

    public final void handle(@NotNull Ad it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }

    @Override
    public Object invoke(Object obj) {
        handle((Ad) obj);
        return Unit.INSTANCE;
    }
}
