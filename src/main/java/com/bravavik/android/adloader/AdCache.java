/*
 * Static single-ad slot; AdLoader.loadAdOrUseCache hands out a ready ad from it and then empties
 * it.
 */
package com.bravavik.android.adloader;

import org.jetbrains.annotations.Nullable;

public final class AdCache {
    @Nullable
    public static Ad cachedAd;

    public static final Ad getCachedAd() {
        return cachedAd;
    }

    public static final void setCachedAd(Ad ad) {
        cachedAd = ad;
    }
}
