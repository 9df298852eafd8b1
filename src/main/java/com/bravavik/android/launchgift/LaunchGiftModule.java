/*
 * Contract a launch gift module implements: LaunchGiftManager forwards the public gift calls to
 * it, and LaunchGiftUtil uses the title, id, gift-info and intent methods.
 */
package com.bravavik.android.launchgift;

import android.content.Intent;

import com.bravavik.android.giftinfo.LaunchGiftInfo;
import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

public interface LaunchGiftModule {
    boolean checkLaunchGift();

    String getGiftId();

    void regOnLaunchGiftListener(OnLaunchGiftListener listener);

    void setGameUID(String uid);

    String getGiftTitle();

    void updateGiftInfo(LaunchGiftInfo giftInfo);

    void handleIntent(Intent intent);

    void showLaunchGiftView();
}
