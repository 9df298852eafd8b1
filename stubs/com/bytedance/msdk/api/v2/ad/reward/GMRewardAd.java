/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): a reward video: loadAd
 * reports it loaded and cached when the code fills; showRewardAd plays it once (shown, reward with
 * the verification data, video completed, closed).
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.Inventory;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GMRewardAd {
    private final String code;
    private final List<String> loadInfos = new ArrayList<>();
    private GMRewardedAdListener listener;
    private GMRewardedAdListener playAgainListener;
    private GMAdSlotRewardVideo adSlot;
    private Inventory.Slot slot;
    private boolean ready;
    private boolean shown;

    public GMRewardAd(Activity activity, String code) {
        this.code = code;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        this.adSlot = adSlot;
        Object answer = Inventory.request(code, "reward");
        if (answer instanceof AdError) {
            loadInfos.add(code + ": " + answer);
            Inventory.play(() -> callback.onRewardVideoLoadFail((AdError) answer));
            return;
        }
        slot = (Inventory.Slot) answer;
        loadInfos.add(code + ": " + slot.network + " filled");
        Inventory.play(() -> {
            ready = true;
            callback.onRewardVideoAdLoad();
        }, callback::onRewardVideoCached);
    }

    public boolean isReady() {
        return ready;
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return slot == null ? Collections.emptyList() : Collections.singletonList(slot.ecpmInfo());
    }

    public List<String> getAdLoadInfoList() {
        return loadInfos;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Here the play-again listener is stored but never called, since this stub offers no second
     * play, whereas the SDK sends the events of a replayed video to it.
     */
    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
        this.playAgainListener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        Inventory.play(() -> {
            shown = true;
            listener.onRewardedAdShow();
        }, () -> listener.onRewardVerify(reward()), listener::onVideoComplete, listener::onRewardedAdClosed);
    }

    /** The reward of this show: what the request named, and the server-side check's data when the slot has one. */
    private RewardItem reward() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("isGroMoreServerSideVerify", slot.serverSideVerify);
        data.put("rewardName", adSlot.rewardName);
        data.put("rewardAmount", adSlot.rewardAmount);
        if (slot.serverSideVerify) {
            data.put("gromoreExtra", adSlot.customData.get("gromoreExtra"));
            data.put("transId", slot.requestId + "-" + adSlot.userId);
            data.put("errorCode", 0);
        }
        return new RewardItem(true, data);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? slot.ecpmInfo() : null;
    }
}
