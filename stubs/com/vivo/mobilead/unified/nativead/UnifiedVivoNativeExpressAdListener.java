/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): events of a feed (native
 * express) ad.
 */
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoNativeExpressAdListener {
    void onAdShow(VivoNativeExpressView view);

    void onAdReady(VivoNativeExpressView view);

    void onAdClick(VivoNativeExpressView view);

    void onAdClose(VivoNativeExpressView view);

    void onAdFailed(VivoAdError error);
}
