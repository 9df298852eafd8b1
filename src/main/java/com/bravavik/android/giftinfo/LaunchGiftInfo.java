package com.bravavik.android.giftinfo;

import android.content.Intent;

/**
 * A gift the game was launched with: its id and title, as the launching intent carries them
 * (extras "launch_gift_id", "launch_gift_title").
 */
public class LaunchGiftInfo {
    public static final String EXTRA_GIFT_ID = "launch_gift_id";
    public static final String EXTRA_GIFT_TITLE = "launch_gift_title";

    public final String giftId;
    public final String giftTitle;

    public LaunchGiftInfo(String giftId, String giftTitle) {
        this.giftId = giftId == null ? "" : giftId;
        this.giftTitle = giftTitle == null ? "" : giftTitle;
    }

    /** The gift an intent carries, or null when it carries none. */
    public static LaunchGiftInfo fromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_GIFT_ID) == null) {
            return null;
        }
        return new LaunchGiftInfo(intent.getStringExtra(EXTRA_GIFT_ID), intent.getStringExtra(EXTRA_GIFT_TITLE));
    }
}
