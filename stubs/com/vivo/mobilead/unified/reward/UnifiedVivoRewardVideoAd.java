/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): a reward video: loadAd reports
 * it ready (and its video cached) when the code fills; showAd plays it: shown, video start,
 * reward, video completed, closed.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.Inventory;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean ready;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        Object answer = Inventory.request(params.getPositionId(), "reward");
        if (answer instanceof VivoAdError) {
            Inventory.play(() -> listener.onAdFailed((VivoAdError) answer));
            return;
        }
        Inventory.play(() -> {
            ready = true;
            listener.onAdReady();
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        });
    }

    /** Plays a ready video once; a video that is not ready shows nothing. */
    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        Inventory.play(() -> {
            listener.onAdShow();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }, listener::onRewardVerify, () -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }, listener::onAdClose);
    }
}
