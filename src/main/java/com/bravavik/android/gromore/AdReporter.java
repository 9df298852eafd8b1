/*
 * Attaches ad-network details (platform, placement id, eCPM, request id and the network SDK
 * version) to an AdData through AdDataKt.setAdInfo. reportEcpm unpacks a GMAdEcpmInfo and
 * reportAdInfo$default fills in omitted arguments; both end in reportAdInfo, which looks up the
 * SDK version from the platform name before storing.
 */
package com.bravavik.android.gromore;

import com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration;
import com.bytedance.msdk.adapter.ks.KsAdapterConfiguration;
import com.bytedance.msdk.adapter.pangle.PangleAdapterConfiguration;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.ad2.AdDataKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdReporter {

    public static final void reportEcpm(@NotNull AdData $this$reportEcpm, @Nullable GMAdEcpmInfo info) {
        // A null info sends four nulls, so the platform lookup below yields "null: unknown".
        reportAdInfo($this$reportEcpm, info == null ? null : info.getAdNetworkPlatformName(),
                info == null ? null : info.getAdNetworkRitId(),
                info == null ? null : info.getPreEcpm(), info == null ? null : info.getRequestId());
    }

    /**
     * Bits of mask pick which arguments take defaults: 2 sets adId to "", 4 sets ecpm to "0", 8
     * sets requestId to "". Platform never gets a default. For example, mask 6 blanks adId and
     * sets ecpm to "0" but keeps the given requestId.
     */
    public static /* synthetic */ void reportAdInfo$default(AdData adData, String platform, String adId, String ecpm, String requestId, int mask, Object unused) {
        if ((mask & 2) != 0) {
            adId = "";
        }
        if ((mask & 4) != 0) {
            ecpm = "0";
        }
        if ((mask & 8) != 0) {
            requestId = "";
        }
        reportAdInfo(adData, platform, adId, ecpm, requestId);
    }

    public static final void reportAdInfo(@NotNull AdData $this$reportAdInfo, @Nullable String platform, @Nullable String adId, @Nullable String ecpm, @Nullable String requestId) {
        AdDataKt.setAdInfo($this$reportAdInfo, platform, adId, ecpm, getNetworkSdkVersion(platform), requestId);
    }

    public static final String getNetworkSdkVersion(String platform) {
        String networkSdkVersion;
        if (platform != null) {
            // The hash only narrows the choice and equals decides, so a different name that shares
            // a hash still falls through to the unknown result.
            switch (platform.hashCode()) {
                case 3432:
                    if (platform.equals("ks")) {
                        networkSdkVersion = new KsAdapterConfiguration().getNetworkSdkVersion();
                        return networkSdkVersion;
                    }
                    break;
                case 102199:
                    if (platform.equals("gdt")) {
                        networkSdkVersion = new GdtAdapterConfiguration().getNetworkSdkVersion();
                        return networkSdkVersion;
                    }
                    break;
                case -995541405:
                    if (platform.equals("pangle")) {
                        networkSdkVersion = new PangleAdapterConfiguration().getNetworkSdkVersion();
                        return networkSdkVersion;
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached for null or any other name: "baidu" gives "baidu: unknown", and null gives
        // "null: unknown" through string concatenation.
        return platform + ": unknown";
    }
}
