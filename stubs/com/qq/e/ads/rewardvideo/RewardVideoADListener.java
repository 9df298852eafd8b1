/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a rewarded video's
 * events.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADExpose();

    void onADClick();

    void onVideoComplete();

    void onError(AdError adError);

    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onReward(Map<String, Object> map);

    void onADClose();
}
