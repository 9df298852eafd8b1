/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): events of a splash ad.
 */
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdFailed(VivoAdError error);

    void onAdReady(View adView);

    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();

    void onAdClick();
}
