/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): events of a banner.
 */
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoBannerAdListener {
    void onAdShow();

    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdClose();

    void onAdClick();
}
