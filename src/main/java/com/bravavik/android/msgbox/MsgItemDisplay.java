/*
 * Display contract: a bindable view that shows one MsgItem through show3.
 */
package com.bravavik.android.msgbox;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.j.BindableView;

public interface MsgItemDisplay extends BindableView {
    void show3(MsgItem msgItem);
}
