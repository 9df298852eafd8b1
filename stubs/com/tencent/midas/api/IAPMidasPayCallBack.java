/*
 * Stand-in for the Midas billing SDK (a billing service, not rebuilt here): the pay page's
 * callback.
 */
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayNeedLogin();

    void MidasPayCallBack(APMidasResponse response);
}
