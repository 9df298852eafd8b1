/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the load outcome of a
 * full-screen video.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import com.bytedance.msdk.api.AdError;

public interface GMFullVideoAdLoadCallback {
    void onFullVideoCached();

    void onFullVideoLoadFail(AdError adError);

    void onFullVideoAdLoad();
}
