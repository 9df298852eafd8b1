/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a splash ad's events.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADClicked();

    void onADLoaded(long expireTimestamp);

    void onADPresent();

    void onADDismissed();

    void onNoAD(AdError adError);
}
