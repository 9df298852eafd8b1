/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the answers of a feed
 * ad's dislike dialog.
 */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onShow();

    void onCancel();

    void onRefuse();
}
