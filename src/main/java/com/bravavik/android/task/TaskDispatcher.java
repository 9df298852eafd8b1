/*
 * A caller on the main thread has the dialog shown before dispatch returns. Any other thread only
 * posts the show to the main looper, so it happens later. A null dialog is ignored.
 */
package com.bravavik.android.task;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上显示对话框
 */
public class TaskDispatcher {

    public static void dispatch(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dialog.show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }
    }
}
