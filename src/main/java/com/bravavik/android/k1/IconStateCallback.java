/*
 * Notified of an icon's state changes, together with the icon, or of cancellation.
 */
package com.bravavik.android.k1;

public interface IconStateCallback {
    void cancel();

    void onStateChanged(int state, FloatingIcon floatingIcon);
}
