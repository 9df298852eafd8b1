/*
 * Stand-in for the WeChat open SDK (a sign-in and share service's client; the WeChat app and its
 * servers can't be had here): the scan-code sign-in on another device.
 */
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);

    boolean stopAuth();

    void detach();
}
