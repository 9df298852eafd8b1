/*
 * Static helpers that let other SDK code reach the launch gift module's title, id, gift-info
 * update and intent handling, all through LaunchGiftManager's cached module lookup.
 */
package com.bravavik.android.launchgift;

import android.content.Intent;

import com.bravavik.android.giftinfo.LaunchGiftInfo;

/**
 * These helpers go through the manager's module lookup; while no "launchGift" module exists they
 * return "" or do nothing.
 */
public class LaunchGiftUtil {

    public static String getGiftTitle() {
        LaunchGiftModule module = LaunchGiftManager.getInstance().getModule();
        // Each helper asks the manager again, so a module registered after startup is picked up on
        // the next call.
        if (module == null) {
            return "";
        }
        return module.getGiftTitle();
    }

    public static void forwardGiftInfo(LaunchGiftInfo info) {
        LaunchGiftModule module = LaunchGiftManager.getInstance().getModule();
        if (module == null) {
            return;
        }
        module.updateGiftInfo(info);
    }

    public static void handleGiftIntent(Intent intent) {
        LaunchGiftModule module = LaunchGiftManager.getInstance().getModule();
        if (module == null) {
            return;
        }
        module.handleIntent(intent);
    }

    public static String getGiftId() {
        LaunchGiftModule module = LaunchGiftManager.getInstance().getModule();
        if (module == null) {
            return "";
        }
        return module.getGiftId();
    }
}
