/*
 * Receives clicks on an icon's view, action changes and cancellation.
 */
package com.bravavik.android.k1;

import android.view.View;

public interface IconActionCallback {
    void cancel();

    void onStateChanged(int action, FloatingIcon floatingIcon);

    void onViewClick(View view);
}
