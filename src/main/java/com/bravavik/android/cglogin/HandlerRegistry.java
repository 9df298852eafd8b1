/*
 * Maps integer login modes to LoginAction implementations in a shared SparseArray, filled once
 * when the class loads. It resolves a mode to its handler and falls back to the entry under -1 for
 * any mode that was not registered.
 */
package com.bravavik.android.cglogin;

import android.util.SparseArray;

import com.bravavik.android.loginhandler.PhoneHandler;
import com.bravavik.android.loginhandler.QQHandler;
import com.bravavik.android.loginhandler.UndefinedHandler;
import com.bravavik.android.loginhandler.WXHandler;

public class HandlerRegistry {
    public static final SparseArray<LoginAction> handlers = new SparseArray<>();

    static {
        handlers.put(-1, new UndefinedHandler());
        handlers.put(1, new QQHandler());
        handlers.put(4, new UndefinedHandler());
        handlers.put(5, new WXHandler());
        handlers.put(6, new PhoneHandler());
        handlers.put(7, new UndefinedHandler());
    }

    /**
     * Example: getHandler(5) returns the WXHandler, while getHandler(2) finds no entry and so gets
     * the UndefinedHandler stored under -1.
     */
    public static LoginAction getHandler(int platform) {
        LoginAction handler = handlers.get(platform);
        if (handler == null) {
            // unregistered modes fall back to the handler under -1
            return handlers.get(-1);
        }
        return handler;
    }
}
