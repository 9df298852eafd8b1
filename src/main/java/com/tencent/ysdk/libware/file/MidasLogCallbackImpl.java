package com.tencent.ysdk.libware.file;

/**
 * 支付 SDK 的日志回调: 按级别写入 Logger
 */
public class MidasLogCallbackImpl {

    public void onLog(int level, String tag, String msg) {
        if (level >= android.util.Log.ERROR) {
            Logger.e(tag, msg);
        } else {
            Logger.d(tag, msg);
        }
    }
}
