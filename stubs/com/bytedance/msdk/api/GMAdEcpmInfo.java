/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the network, code and
 * price an ad was served with.
 */
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String platformName;
    private final int platformId;
    private final String ritId;
    private final String preEcpm;
    private final String requestId;

    public GMAdEcpmInfo(String platformName, int platformId, String ritId, String preEcpm, String requestId) {
        this.platformName = platformName;
        this.platformId = platformId;
        this.ritId = ritId;
        this.preEcpm = preEcpm;
        this.requestId = requestId;
    }

    public String getAdNetworkPlatformName() {
        return platformName;
    }

    public int getAdNetworkPlatformId() {
        return platformId;
    }

    public String getAdNetworkRitId() {
        return ritId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getReqBiddingType() {
        return 1;
    }

    public String getLevelTag() {
        return "";
    }

    public String getErrorMsg() {
        return "";
    }
}
