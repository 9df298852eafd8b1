/*
 * Lazily creates one shared instance. On every call it looks up the "msgBox" module in
 * ModuleManager and forwards only when that module implements MsgBoxModuleInterface. Nothing is
 * cached, so a module registered later is found by the next call.
 */
package com.bravavik.android.api;

import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;
import com.tencent.ysdk.module.msgbox.MsgItem;

/**
 * Reaches the "msgBox" module through the module registry; every call does nothing while the
 * module is missing.
 */
public class MsgBoxApi {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile MsgBoxApi instance;

    public static MsgBoxApi getInstance() {
        if (instance == null) {
            synchronized (MsgBoxApi.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new MsgBoxApi();
                }
            }
        }
        return instance;
    }

    public MsgBoxModuleInterface getModule() {
        ModuleManager manager = ModuleManager.getInstance();
        // Returns null when ModuleManager has no instance yet, and also when the module is missing
        // or of another type.
        if (manager == null) {
            return null;
        }
        ModuleBase module = manager.getModule("msgBox");
        return module instanceof MsgBoxModuleInterface ? (MsgBoxModuleInterface) module : null;
    }

    /** The message box version (YSDK_MSG_BOX_VERSION, "YSDK_1" unset), "" without the module. */
    public String getMsgBoxVersion() {
        // The version is read only when the module is present.
        if (getModule() == null) {
            return "";
        }
        return com.tencent.ysdk.shell.framework.g.YsdkConfIni.getString("YSDK_MSG_BOX_VERSION", "YSDK_1");
    }

    public void showMsgItem(MsgItem msgItem) {
        MsgBoxModuleInterface module = getModule();
        if (module != null) {
            module.showMsgItem(msgItem);
        }
    }

    public void onMsgData(String json) {
        MsgBoxModuleInterface module = getModule();
        if (module != null) {
            // The raw message JSON is passed on as received.
            module.onMsgData(json);
        }
    }

    public void hideMsg() {
        MsgBoxModuleInterface module = getModule();
        if (module != null) {
            module.hideMsg();
        }
    }
}
