package com.bravavik.android.launchgift;

import android.content.Intent;

import com.bravavik.android.giftinfo.LaunchGiftInfo;

/**
 * These helpers read the module field directly instead of calling getModule. Until a manager call
 * resolves the module, they return "" or do nothing.
 */
public class LaunchGiftUtil {

    public static String getGiftTitle() {
        if (LaunchGiftManager.getInstance().module == null) {
            return "";
        }
        return LaunchGiftManager.getInstance().module.getGiftTitle();
    }

    public static void forwardGiftInfo(LaunchGiftInfo info) {
        if (LaunchGiftManager.getInstance().module == null) {
            return;
        }
        LaunchGiftManager.getInstance().module.updateGiftInfo(info);
    }

    public static void handleGiftIntent(Intent intent) {
        if (LaunchGiftManager.getInstance().module == null) {
            return;
        }
        LaunchGiftManager.getInstance().module.handleIntent(intent);
    }

    public static String getGiftId() {
        if (LaunchGiftManager.getInstance().module == null) {
            return "";
        }
        return LaunchGiftManager.getInstance().module.getGiftId();
    }
}
