/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the version of the GDT
 * network adapter.
 */
package com.bytedance.msdk.adapter.gdt;

public class GdtAdapterConfiguration {
    public String getNetworkSdkVersion() {
        return "gdt-standin-1.0";
    }
}
