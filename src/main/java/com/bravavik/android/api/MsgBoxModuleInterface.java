package com.bravavik.android.api;

import com.tencent.ysdk.module.msgbox.MsgItem;

/**
 * The message box module's calls: show an item now, take a pushed message (JSON), hide the tips.
 */
public interface MsgBoxModuleInterface {
    void showMsgItem(MsgItem msgItem);

    void onMsgData(String json);

    void hideMsg();
}
