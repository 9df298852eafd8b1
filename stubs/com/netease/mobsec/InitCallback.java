/* Stand-in for the Netease anti-cheat SDK's init callback (an outside anti-cheat service). */
package com.netease.mobsec;

public interface InitCallback {
    void onResult(int code, String msg);
}
