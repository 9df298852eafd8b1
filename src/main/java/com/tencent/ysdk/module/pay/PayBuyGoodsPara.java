package com.tencent.ysdk.module.pay;

/**
 * A purchase's arguments: tokenType 1 = server token URL (goodsTokenUrl), 3 = product id the SDK
 * signed (prodcutId).
 */
public class PayBuyGoodsPara {
    public String zoneId = "";
    public String saveValue = "";
    public byte[] resData;
    public String ysdkExt = "";
    public int tokenType;
    public String prodcutId = "";
    public String goodsTokenUrl = "";
    public boolean isCanChange;
    public String unit = "";
    public boolean isShowNum = true;
    public String payChannel = "";
    public int gameLogo;
    public int mallType;
    public String reserv = "";
}
