/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the version of the
 * Kuaishou network adapter.
 */
package com.bytedance.msdk.adapter.ks;

public class KsAdapterConfiguration {
    public String getNetworkSdkVersion() {
        return "ks-standin-1.0";
    }
}
