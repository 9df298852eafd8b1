/*
 * Stand-in for the WeChat open SDK (a sign-in and share service's client; the WeChat app and its
 * servers can't be had here): what the scan-code sign-in reports to.
 */
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
