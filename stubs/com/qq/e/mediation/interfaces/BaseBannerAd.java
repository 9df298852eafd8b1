/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): the base a
 * mediation adapter of the GDT mediation extends; its calls are the ones AdMainThreadPoster posts.
 */
package com.qq.e.mediation.interfaces;

public abstract class BaseBannerAd {
    public abstract void loadAD();
}
