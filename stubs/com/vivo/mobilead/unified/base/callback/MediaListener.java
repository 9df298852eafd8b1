/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): video events of an ad.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoError(VivoAdError error);

    void onVideoCompletion();

    void onVideoPlay();

    void onVideoCached();
}
