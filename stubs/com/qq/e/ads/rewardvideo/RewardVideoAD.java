/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a rewarded video.
 * loadAD fills a code of the inventory (loaded, then video cached) or answers the no-fill error;
 * showAD plays show, exposure, reward, video complete and close on the main looper. It can be
 * shown once.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.AdInventory;

public class RewardVideoAD {
    private final String code;
    private final RewardVideoADListener listener;
    private AdInventory.Slot slot;
    private boolean shown;
    private DownloadConfirmListener confirmListener;

    public RewardVideoAD(Activity activity, String code, RewardVideoADListener listener) {
        this.code = code;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.confirmListener = listener;
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return slot != null && !shown;
    }

    public int getECPM() {
        return slot == null ? -1 : slot.ecpm;
    }

    public void loadAD() {
        shown = false;
        AdInventory.play(() -> {
            slot = AdInventory.find("com/qq/e", code);
            if (slot == null) {
                listener.onError(AdError.noFill(code));
                return;
            }
            listener.onADLoad();
        }, () -> {
            if (slot != null) {
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!isValid()) {
            listener.onError(new AdError(4014, "no ad to show for code " + code));
            return;
        }
        shown = true;
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", code + "-" + System.currentTimeMillis());
        AdInventory.play(listener::onADShow, listener::onADExpose, () -> listener.onReward(reward),
                listener::onVideoComplete, listener::onADClose);
    }
}
