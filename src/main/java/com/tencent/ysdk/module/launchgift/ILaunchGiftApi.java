package com.tencent.ysdk.module.launchgift;

/**
 * The launch gift calls for the game.
 */
public interface ILaunchGiftApi {
    boolean checkLaunchGift();

    void regOnLaunchGiftListener(OnLaunchGiftListener listener);

    void setGameUID(String uid);

    void showLaunchGiftView();
}
