/*
 * Shared fallback command for unknown, empty, duplicate or unparseable input; executing it only
 * logs an error line.
 */
package com.bravavik.android.command;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;

public class DefaultCommand extends BaseCommand {

    public static final DefaultCommand INSTANCE = new DefaultCommand();

    public static ClientCommand getInstance() {
        return INSTANCE;
    }

    public DefaultCommand() {
        super(null);
    }

    @Override
    public void execute() {
        // The constructor sets data to null, so the empty-data message is logged unless the public
        // field is changed.
        String content = !TextUtils.isEmpty(data) ? "clientCommand= " + data : "default command : empty data";
        Logger2.error("YSDK_CG_LOGIN", content);
    }
}
