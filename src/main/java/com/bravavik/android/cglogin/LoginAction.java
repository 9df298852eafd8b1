/*
 * Contract for a login handler: perform receives a CgInfo and a LoginCallback for the result.
 */
package com.bravavik.android.cglogin;

public interface LoginAction {
    void perform(CgInfo cgInfo, LoginCallback callback);
}
