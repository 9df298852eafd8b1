package com.bravavik.android.command;

import com.bravavik.android.iconapi.IconCallback;
import com.bravavik.android.iconapi.IconVersionManager;
import com.tencent.ysdk.module.msgbox.MsgItem;

/**
 * After a message has been seen (its pop-up, tips or page closed), shows it as a bubble on the
 * floating icon, if the icon module is there.
 */
public class MsgBubbleCommand implements ClientCommand {
    public final MsgItem item;

    public MsgBubbleCommand(MsgItem item) {
        this.item = item;
    }

    @Override
    public void execute() {
        IconCallback icon = IconVersionManager.getInstance().getIcon();
        if (icon != null) {
            icon.showIconBubble(item);
        }
    }
}
