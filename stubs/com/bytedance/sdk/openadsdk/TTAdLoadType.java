/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): what a request is
 * for (preload or not said).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD,
    UNKNOWN
}
