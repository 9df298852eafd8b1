/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): the base a
 * mediation adapter of the GDT mediation extends; its calls are the ones AdMainThreadPoster posts.
 */
package com.qq.e.mediation.interfaces;

import android.app.Activity;

public abstract class BaseInterstitialAd {
    public abstract void loadFullScreenAD();

    public abstract void showFullScreenAD(Activity activity);

    public abstract void loadAd();

    public abstract void show();

    public abstract void show(Activity activity);

    public abstract void showAsPopupWindow();

    public abstract void showAsPopupWindow(Activity activity);
}
