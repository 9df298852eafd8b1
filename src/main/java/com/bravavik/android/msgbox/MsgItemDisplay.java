package com.bravavik.android.msgbox;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.j.b;

/**
 * Display side of the message box; each item to render arrives through show3.
 */
public interface MsgItemDisplay extends b {
    void show3(MsgItem msgItem);
}
