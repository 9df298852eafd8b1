/* Stand-in for the Netease anti-cheat SDK's token callback (an outside anti-cheat service). */
package com.netease.mobsec;

public interface GetTokenCallback {
    void onResult(int code, String msg, String token);
}
