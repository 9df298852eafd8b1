package com.tencent.ysdk.module.pay;

/**
 * The game's hook for the end of every recharge or purchase.
 */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
