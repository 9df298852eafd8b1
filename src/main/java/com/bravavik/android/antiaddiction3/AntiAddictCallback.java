/*
 * Callback interface for anti-addiction flow events: readiness, an AntiAddictRet result, status
 * codes, exit and cancel.
 */
package com.bravavik.android.antiaddiction3;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictCallback {
    void onReady();

    void onResult(AntiAddictRet antiAddictRet);

    void onStatusCode(int code);
    void onExit();
    void onCancel2();
}
