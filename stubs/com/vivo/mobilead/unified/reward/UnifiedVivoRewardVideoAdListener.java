/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): events of a reward video.
 */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onRewardVerify();

    void onAdClose();

    void onAdClick();
}
