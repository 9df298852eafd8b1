/*
 * Pairs an AdData with a flag telling whether it came from cache, and gives the pair value
 * equality over both fields.
 */
package com.bravavik.android.ad2;

import com.bradabex.ad.base.entity.AdData;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 激励视频相关信息
 */
public final class RewardItem2  {
    public final boolean isCache;
    @NotNull
    public final AdData adData;

    /**
     * A null adData is rejected with an exception, so getAdData, equals and hashCode can rely on
     * it being non-null.
     */
    public RewardItem2(boolean isCache, @NotNull AdData adData) {
        Intrinsics.checkNotNullParameter(adData, "adData");
        this.isCache = isCache;
        this.adData = adData;
    }

    @NotNull
    public final AdData getAdData() {
        return adData;
    }

    @Override
    public boolean equals(@org.jetbrains.annotations.Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof RewardItem2)) return false;
        RewardItem2 item = (RewardItem2) other;

        if (isCache != item.isCache) return false;
        return Intrinsics.areEqual(adData, item.adData);
    }

    @Override
    public int hashCode() {
        // The flag counts as 1 or 0, so a cached item hashes to 31 plus the AdData hash and an
        // uncached one to just the AdData hash.
        int result = isCache ? 1 : 0;
        return result * 31 + adData.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "CLRewardItem(isCache=" + isCache + ", adData=" + adData + ")";
    }
}
