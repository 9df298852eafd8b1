/*
 * Describes a floating icon through its own views and sizes and a lifecycle of show, hide, pause,
 * resume, reset, recycle, dismiss and remove. Callers attach IconActionCallback and
 * IconStateCallback listeners to hear about its actions and state changes. getEdge and setEdge
 * carry an int edge code.
 */
package com.bravavik.android.k1;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A floating icon view with position, visibility and pause/resume controls. Its touch handling
 * comes from getStrategy.
 */
public interface FloatingIcon {
    void dismiss();

    View getCloseView();

    View getIconView();

    int getIconWidth();

    int getIconHeight();

    int getWidth();

    int getHeight();

    int getOffset();

    int getEdge();

    TouchStrategy getStrategy();

    void hide();

    void pauseIcon();

    void recycle();

    void reset();

    void resumeIcon();

    void setActionCallback(IconActionCallback iconActionCallback);

    void setCallback(IconStateCallback iconStateCallback);

    void setCloseable(boolean closeable, FloatingIcon floatingIcon);

    void setIconBitmap(Bitmap bitmap);

    void setVisible(boolean visible);

    void setEdge(int edge);

    void show();

    void remove();
}
