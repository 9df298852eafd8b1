/*
 * Runs each load or show call on a mediation ad (banner, interstitial, native, reward, splash) on
 * the main thread by wrapping it in a Runnable and posting it to the front of the main looper's
 * queue. Every method shares the one static Handler and returns at once, before the ad call runs.
 * Because each post goes to the front, a posted call overtakes messages already waiting. If two
 * calls are queued before the looper takes either, the later one runs first, so a load followed at
 * once by a show may run in reverse order.
 */
package com.bravavik.android.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.mediation.interfaces.BaseBannerAd;
import com.qq.e.mediation.interfaces.BaseInterstitialAd;
import com.qq.e.mediation.interfaces.BaseNativeUnifiedAd;
import com.qq.e.mediation.interfaces.BaseRewardAd;
import com.qq.e.mediation.interfaces.BaseSplashAd;

/**
 * 广告主线程封装
 *
 */
public class AdMainThreadPoster {

    /**
     * Bound to the main Looper, so every Runnable posted through it runs on the UI thread
     * whichever thread called the poster.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Banner广告
     */
    public static void loadBannerAd(final BaseBannerAd ad) {
        // postAtFrontOfQueue puts this ahead of pending messages, so the load is not delayed
        // behind earlier UI work.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAD();
            }
        });
    }

    /**
     * 插屏广告（弹窗广告）
     */
    public static void loadInterstitialAd(final BaseInterstitialAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadFullScreenAD();
            }
        });
    }

    public static void showInterstitialAd(final BaseInterstitialAd ad, final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.showFullScreenAD(activity);
            }
        });
    }

    /**
     * 原生广告
     */
    public static void loadNativeData(final BaseNativeUnifiedAd ad, final int loadAdCount) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // loadAdCount is captured when posted and passed unchanged when the Runnable runs.
                ad.loadData(loadAdCount);
            }
        });
    }

    /**
     * 激励视频
     */
    public static void loadRewardAd(final BaseRewardAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAD();
            }
        });
    }

    public static void showRewardAd(final BaseRewardAd ad,  final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // A null Activity falls back to the no-argument showAD, so callers without an
                // Activity can still show the reward ad.
                if (activity != null) {
                    ad.showAD(activity);
                } else {
                    ad.showAD();
                }
            }
        });
    }

    /**
     * 开屏广告
     */
    public static void fetchSplashAd(final BaseSplashAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.fetchAdOnly(); // 拉取广告
            }
        });
    }

    public static void showSplashAd(final BaseSplashAd ad, final ViewGroup container) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.showAd(container);
            }
        });
    }

    /**
     * 插屏广告
     */
    public static void loadInterstitialAdData(final BaseInterstitialAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAd();
            }
        });
    }

    public static void showInterstitial(final BaseInterstitialAd ad, final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Same null fallback as the reward show: with no Activity, the no-argument show
                // overload is used.
                if (activity != null) {
                    ad.show(activity);
                } else {
                    ad.show();
                }
            }
        });
    }

    // 插屏广告以弹窗形式展示
    public static void showInterstitialAsPopup(final BaseInterstitialAd ad, final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // With no Activity, the popup is shown through the no-argument overload.
                if (activity != null) {
                    ad.showAsPopupWindow(activity);
                } else {
                    ad.showAsPopupWindow();
                }
            }
        });
    }

}
