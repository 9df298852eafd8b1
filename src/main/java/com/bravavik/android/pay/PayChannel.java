/*
 * Operations a pay module must offer so PayApi can forward its calls to it. PayApi finds the
 * implementation by casting the module registered as "pay". showMsgBox is part of the contract,
 * though PayApi does not call it.
 */
package com.bravavik.android.pay;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;

public interface PayChannel {

    /**
     * Returns a product id string; PayApi returns "" instead when no channel exists.
     */
    String getPayProductId(boolean openVipGrey, PayItem item, String saveValue, String productId);

    void buyGoods(PayBuyGoodsPara para, PayListener listener);

    void buyGoodsWithItem(String offerId, PayItem item, String accountType, byte[] mpInfo, boolean isOverseaAccount, String buyQuantity, String productId, PayListener payListener);

    void buyGoodsSimple(String offerId, String accountType, boolean isOverseaAccount, byte[] mpInfo, String buyQuantity, PayListener payListener);

    void recharge(String offerId, String accountType, boolean isOverseaAccount, byte[] mpInfo, String buyQuantity, PayListener payListener);

    void showMsgBox(boolean hasNew, MsgItem msgItem);
    

}
