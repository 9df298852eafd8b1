package com.bravavik.android.launchgift;

import android.content.Intent;

import com.bravavik.android.giftinfo.LaunchGiftInfo;

/**
 * These helpers go through the manager's module lookup; while no "launchGift" module exists they
 * return "" or do nothing.
 */
public class LaunchGiftUtil {

    public static String getGiftTitle() {
        if (LaunchGiftManager.getInstance().getModule() == null) {
            return "";
        }
        return LaunchGiftManager.getInstance().getModule().getGiftTitle();
    }

    public static void forwardGiftInfo(LaunchGiftInfo info) {
        if (LaunchGiftManager.getInstance().getModule() == null) {
            return;
        }
        LaunchGiftManager.getInstance().getModule().updateGiftInfo(info);
    }

    public static void handleGiftIntent(Intent intent) {
        if (LaunchGiftManager.getInstance().getModule() == null) {
            return;
        }
        LaunchGiftManager.getInstance().getModule().handleIntent(intent);
    }

    public static String getGiftId() {
        if (LaunchGiftManager.getInstance().getModule() == null) {
            return "";
        }
        return LaunchGiftManager.getInstance().getModule().getGiftId();
    }
}
