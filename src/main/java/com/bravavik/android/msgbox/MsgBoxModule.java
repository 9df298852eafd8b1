/*
 * Message-box module entry: onLoad wires a MsgBoxView, a MsgBoxDispatcher bound to it, and a
 * MsgBoxManager that feeds the dispatcher. The interface methods forward to those objects.
 */
package com.bravavik.android.msgbox;

import com.bravavik.android.api.MsgBoxModuleInterface;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.startup.ModuleBase;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.g.YsdkConfIni;

public class MsgBoxModule extends ModuleBase implements MsgBoxModuleInterface {

    public MsgBoxView view;
    public MsgBoxManager manager;
    public MsgBoxDispatcher dispatcher;


    public MsgBoxModule() {
        super();

        moduleName = "msgBox";

    }


    @Override
    public void onLoad() {
        super.onLoad();

        //switch on /off
        if (YsdkConfIni.getBoolean("YSDK_MSG_BOX_SWITCH", true)) {
            view = new MsgBoxView();

            // The order matters: the dispatcher binds to the view in its constructor, and the
            // manager needs the dispatcher as its listener.
            dispatcher = new MsgBoxDispatcher(view);

            manager = new MsgBoxManager(dispatcher);
        } else {

            Logger2.debug("YSDK MSGBOX", "MsgBox is closed");
        }
    }

    @Override
    public void showMsgItem(MsgItem msgItem) {
        if (dispatcher == null) {
            return;
        }
        dispatcher.onMessage(msgItem);
    }

    @Override
    public void onMsgData(String str) {
        if (manager == null) {
            return;
        }
        manager.onDataReceived(str);
    }

    @Override
    public void hideMsg() {
        if (view == null) {
            return;
        }
        view.dismiss();
    }
}
