/*
 * Copies ad network details onto an AdData, turning null strings into empty ones, with a helper
 * that fills selected arguments from a bit mask before delegating.
 */
package com.bravavik.android.ad2;

import com.bradabex.ad.base.entity.AdData;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 设置广告信息
 */
public final class AdDataKt {
    /**
     * Rejects a null adData with an exception. adnVersion is passed through unchanged, so it can
     * stay null while the other four fields never do.
     */
    public static final void setAdInfo(@NotNull AdData adData, @org.jetbrains.annotations.Nullable String adnName, @org.jetbrains.annotations.Nullable String adRitId, @org.jetbrains.annotations.Nullable String preEcpm, @org.jetbrains.annotations.Nullable String adnVersion, @org.jetbrains.annotations.Nullable String requestId) {
        Intrinsics.checkNotNullParameter(adData, "<this>");
        adData.setPreEcpm(preEcpm == null ? "" : preEcpm);
        adData.setAdnName(adnName == null ? "" : adnName);
        adData.setAdRitId(adRitId == null ? "" : adRitId);
        adData.setAdnVersion(adnVersion);
        adData.setRequestId(requestId == null ? "" : requestId);
    }

    /**
     * Bit 2 blanks adRitId and bit 4 sets preEcpm to "0". For a mask of 6, both are replaced.
     */
    public static void setAdInfo$default(AdData adData, String str, String str2, String str3, String str4, String str5, int i, Object obj) {
        if ((i & 2) != 0) {
            str2 = "";
        }
        if ((i & 4) != 0) {
            str3 = "0";
        }
        setAdInfo(adData, str, str2, str3, str4, str5);
    }
}
