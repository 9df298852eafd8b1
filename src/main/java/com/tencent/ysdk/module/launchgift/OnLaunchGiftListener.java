package com.tencent.ysdk.module.launchgift;

/**
 * Told when a launch gift has arrived for the game (its id and title).
 */
public interface OnLaunchGiftListener {
    void onLaunchGift(String giftId, String giftTitle);
}
