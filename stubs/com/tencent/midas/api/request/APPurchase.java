/*
 * Stand-in for the Midas billing SDK (a billing service, not rebuilt here): a purchase receipt.
 */
package com.tencent.midas.api.request;

public class APPurchase {
    public String mSku;
    public String mOriginalJson;
    public String mSignature;
}
