/*
 * Entry point for payments, forwarding each call to the module registered as "pay" in
 * ModuleManager. getPayChannel finds that module on first use and caches it in a field. Each
 * public payment method calls it; if no channel is found, the method logs a module-missing error
 * and returns without calling the listener. getPayProductId returns "" in that case.
 */
package com.bravavik.android.pay;

import com.bravavik.android.common.ErrorMessages;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.startup.ModuleManager;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;

@YSDKSupportVersion("1.1.1")
public class PayApi {

    /**
     * Stays null until a lookup succeeds; after that, the lookup is skipped.
     */
    public PayChannel payChannel = null;

    /**
     * Double-checked singleton; volatile makes the new instance visible to other threads once it
     * is assigned.
     */
    public volatile static PayApi instance = null;

    public static PayApi getInstance() {
        if (instance == null) {
            synchronized (PayApi.class) {
                if (instance == null) {
                    instance = new PayApi();
                }
            }
        }
        return instance;
    }


    public String getPayProductId(boolean openVipGrey, PayItem item, String saveValue, String productId) {
        // A local copy of the channel, so the null check and the call use the same reference.
        PayChannel payChannel = getPayChannel();
        if (payChannel != null) {
            return payChannel.getPayProductId(openVipGrey, item, saveValue, productId);
        }
        Logger.e("YSDK.PayApi", ErrorMessages.moduleMissing("getPayProductId"));
        return "";
    }


    public void buyGoods(PayBuyGoodsPara payBuyGoodsPara, PayListener payListener) {
        PayChannel payChannel = getPayChannel();
        if (payChannel != null) {
            payChannel.buyGoods(payBuyGoodsPara, payListener);
            return;
        }
        Logger.e("YSDK.PayApi", ErrorMessages.moduleMissing("buyGoods"));
    }



    /**
     * Arguments pass through unchanged; this class adds no checks on them.
     */
    public void buyGoodsWithItem(String offerId, PayItem item, String accountType, byte[] mpInfo, boolean isOverseaAccount, String buyQuantity, String productId, PayListener payListener) {
        PayChannel payChannel = getPayChannel();
        if (payChannel != null) {
            payChannel.buyGoodsWithItem(offerId, item, accountType, mpInfo, isOverseaAccount, buyQuantity, productId, payListener);
            return;
        }
        Logger.e("YSDK.PayApi", ErrorMessages.moduleMissing("buyGoods"));
    }


    public void buyGoodsSimple(String offerId, String accountType, boolean isOverseaAccount, byte[] mpInfo, String buyQuantity, PayListener payListener) {
        PayChannel payChannel = getPayChannel();
        if (payChannel != null) {
            payChannel.buyGoodsSimple(offerId, accountType, isOverseaAccount, mpInfo, buyQuantity, payListener);
            return;
        }
        Logger.e("YSDK.PayApi", ErrorMessages.moduleMissing("bugGoods"));
    }


    // Looks up the "pay" module once and caches it.
    public final PayChannel getPayChannel() {
        if (payChannel != null) {
            return payChannel;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            ModuleBase moduleBase = moduleManager.getModule("pay");
            if (moduleBase instanceof PayChannel) {
                payChannel = (PayChannel) moduleBase;
            }
        }
        return payChannel;
    }


    public void recharge(String offerId, String accountType, boolean isOverseaAccount, byte[] mpInfo, String buyQuantity, PayListener payListener) {
        PayChannel payChannel = getPayChannel();
        if (payChannel != null) {
            payChannel.recharge(offerId, accountType, isOverseaAccount, mpInfo, buyQuantity, payListener);
            return;
        }
        Logger.e("YSDK.PayApi", ErrorMessages.moduleMissing("recharge"));
    }

    /**
     * Returns the field without a lookup, so it is null before the first successful getPayChannel
     * call.
     */
    public PayChannel getCachedPayChannel() {
        return payChannel;
    }


}
