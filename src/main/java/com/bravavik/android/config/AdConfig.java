package com.bravavik.android.config;

/**
 * The game's user id, as the ad layer was last given it (AdSdk.setUserId); the reward ads send it
 * with each request.
 */
public final class AdConfig {
    public static String userId = "";

    private AdConfig() {
    }
}
