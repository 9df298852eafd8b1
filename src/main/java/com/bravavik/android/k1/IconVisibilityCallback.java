/*
 * Receives a callback when an icon is shown and when it is dismissed.
 */
package com.bravavik.android.k1;

public interface IconVisibilityCallback {
    void onDismiss();

    void onShow();
}
