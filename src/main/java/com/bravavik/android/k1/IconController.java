/*
 * Controls a FloatingIcon through attach, detach and showIcon. It reports start, progress, pause,
 * finish, dismiss and no-more-tips events to the one IconControllerListener given to setListener.
 */
package com.bravavik.android.k1;

public interface IconController {

    public interface IconControllerListener {
        void onDismiss();

        void onFinish();

        void onNoMoreTips();

        void onPause();

        void onProgress(int progress);

        void onStart();
    }

    void attach(FloatingIcon floatingIcon);

    void detach(FloatingIcon floatingIcon);

    boolean isAttached();

    void setListener(IconControllerListener iconControllerListener);

    void showIcon(FloatingIcon floatingIcon, String str);
}
