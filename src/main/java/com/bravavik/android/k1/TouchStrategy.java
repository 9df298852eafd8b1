/*
 * Contract for turning touch events on a floating view into position updates delivered through
 * TouchCallback. Moves can be notch-aware. The layout params it receives give the window position
 * it moves from.
 */
package com.bravavik.android.k1;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public interface TouchStrategy {

    public interface TouchCallback {
        void onCancel();

        void onClick(View view);

        void onMove(int x, int y);

        void onMoveEnd(int x, int y, int edge);

        void onStart();
    }

    Rect getNotchRect();

    void moveToPoint(View view, Point point);

    void moveToPointNoCheck(View view, Point point);

    void onTouch(View view, MotionEvent motionEvent);

    void setLayoutParams(WindowManager.LayoutParams layoutParams);

    void setNotchSupported(boolean supported);
}
