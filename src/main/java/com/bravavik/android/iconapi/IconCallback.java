package com.bravavik.android.iconapi;

import com.tencent.ysdk.module.msgbox.MsgItem;

/**
 * The floating icon's calls for the game and for other modules, implemented by the "icon" module.
 */
public interface IconCallback {
    void createGameAssistant();

    void removeGameAssistant();

    String getIconVersion();

    void onPause();

    void onResume();

    void onDestroy();

    void notifyStateChange(String iconID, boolean needShowRedPoint);

    void showIconBubble(MsgItem msgItem);
}
