/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): the base a
 * mediation adapter of the GDT mediation extends; its calls are the ones AdMainThreadPoster posts.
 */
package com.qq.e.mediation.interfaces;

import android.app.Activity;

public abstract class BaseRewardAd {
    public abstract void loadAD();

    public abstract void showAD();

    public abstract void showAD(Activity activity);
}
