/*
 * Result sink for a login: onSuccess carries a LoginInfo, and onFailure a return code and message.
 */
package com.bravavik.android.cglogin;

public interface LoginCallback {
    void onSuccess(LoginInfo loginInfo);

    void onFailure(int retCode, String message);
}
