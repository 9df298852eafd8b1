package com.bravavik.android.msgbox;

import com.tencent.ysdk.module.msgbox.MsgItem;

/**
 * Links the manager to the display; every item goes straight to show3.
 */
public class MsgBoxDispatcher implements MsgBoxListener, MsgBoxManager.MsgItemListener {

    public MsgItemDisplay display;

    public MsgBoxDispatcher(MsgItemDisplay d) {
        display = d;

        // The view's bind(Object) calls back onBound() at once, and onBound() does nothing here.
        display.bind(this);
    }

    @Override
    public void onMessage(MsgItem msgItem) {
        display.show3(msgItem);
    }

    @Override
    public void onBound() {
    }

}
