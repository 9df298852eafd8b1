/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): the SDK's start; ads load only
 * after init has answered success.
 */
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.Inventory;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public final class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private volatile boolean initialised;

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** Succeeds for any non-empty media id; the answer comes on the main looper. */
    public void init(Application application, VAdConfig config, VInitCallback callback) {
        String mediaId = config.getMediaId();
        Inventory.play(() -> {
            if (mediaId == null || mediaId.isEmpty()) {
                callback.failed(new VivoAdError(402100, "empty media id"));
            } else {
                initialised = true;
                callback.suceess();
            }
        });
    }

    public boolean isInitialised() {
        return initialised;
    }
}
