/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the load outcome of a
 * banner.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdFailedToLoad(AdError adError);

    void onAdLoaded();
}
