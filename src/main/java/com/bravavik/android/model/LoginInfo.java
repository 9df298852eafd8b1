/*
 * Holds one login's platform, type, result code, account id and message; requestCode defaults to
 * -1.
 */
package com.bravavik.android.model;

import com.tencent.ysdk.framework.common.ePlatform;

public class LoginInfo {
    public ePlatform platform;
    public int requestCode = -1;
    public int loginType;
    public int resultCode;
    public String accountId;
    public String message;
}
