/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): events of an interstitial.
 */
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoInterstitialAdListener {
    void onAdShow();

    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdClose();

    void onAdClick();
}
