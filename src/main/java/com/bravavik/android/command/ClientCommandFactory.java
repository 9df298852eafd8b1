/*
 * Maps an event name to a new command built from that event's data string, which each command
 * decodes itself. Empty names, unknown names and PLATFORM_REMOTE_EVENT all get the shared
 * DefaultCommand, which only logs. A new command object is created on each call for the three
 * known events.
 */
package com.bravavik.android.command;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;

/**
 * 客户端命令工厂
 */
public class ClientCommandFactory {
    public static ClientCommand create(String event, String data) {
        if (TextUtils.isEmpty(event)) {
            Logger2.info("YSDK_CG_LOGIN","createCGClientCommand empty event");
            return DefaultCommand.getInstance();
        }

        Logger2.info("YSDK_CG_LOGIN","createCGClientCommand event= " + event);

        switch (event) {
            //平台授权登录
            case "AUTH_LOGIN_CANCEL_FAIL":
                return new AuthLoginCancelOrFailCommand(data);
            //CG初始化ysdk
            case "CG_INIT_YSDK_EVENT":
                return new CGInitCommand(data);
            //CG 调试界面
            case "SHOW_CG_DEBUG_VIEW":
                return new ShowCgDebugViewCommand(data);
            case "PLATFORM_REMOTE_EVENT":
            default:
                return DefaultCommand.getInstance();
        }
    }
}
