/* Stand-in for the Umeng SDK's OAID callback (an outside analytics service). */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
