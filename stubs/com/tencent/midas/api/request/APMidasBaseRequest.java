/*
 * Stand-in for the Midas billing SDK (a billing service, not rebuilt here): an order's common
 * fields.
 */
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
    public String offerId = "";
    public String openId = "";
    public String openKey = "";
    public String sessionId = "";
    public String sessionType = "";
    public String zoneId = "";
    public String pf = "";
    public String pfKey = "";
    public String saveValue = "";
    public boolean isCanChange = true;
    public int resId;
    public byte[] resData;
    public String acctType = "";
    public String reserv = "";
    public String remark = "";
    public int mallType;
    public String h5Url = "";
    public int gameLogo;
    public MPInfo mpInfo = new MPInfo();
    public ExtendInfo extendInfo = new ExtendInfo();

    public static class MPInfo {
        public String payChannel = "";
        public String discountType = "";
        public String discountUrl = "";
        public String drmInfo = "";
        public String discoutId = "";
        public String extras = "";
    }

    public static class ExtendInfo {
        public String unit = "";
        public boolean isShowNum = true;
        public boolean isShowListOtherNum = true;
    }
}
