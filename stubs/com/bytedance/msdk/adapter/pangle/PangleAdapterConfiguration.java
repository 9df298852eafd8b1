/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the version of the
 * Pangle network adapter.
 */
package com.bytedance.msdk.adapter.pangle;

public class PangleAdapterConfiguration {
    public String getNetworkSdkVersion() {
        return "pangle-standin-1.0";
    }
}
