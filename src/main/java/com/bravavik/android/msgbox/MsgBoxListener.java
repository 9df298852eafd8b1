package com.bravavik.android.msgbox;

import com.tencent.ysdk.shell.framework.j.BindListener;

/*
* 展示层绑定后回调的监听
*/
public interface MsgBoxListener extends BindListener {
}
