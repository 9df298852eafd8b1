/*
 * Stand-in for the QQ open SDK (a sign-in and share service's client, not rebuilt here): the
 * listener the SDK answers login and share requests through.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
