/*
 * Result record for a payment callback. Until it is filled, its defaults describe a failure in an
 * unknown state: ret 1, flag -1, and -1 for the pay state, channel and provide state. toString
 * omits the three payReserve fields.
 */
package com.tencent.ysdk.module.pay;

/**
 * A pay result for the game: ret 0 / flag 0 is paid; flag carries the reason otherwise.
 */
public class PayRet {
    /**
     * A bare new PayRet therefore never reads as paid.
     */
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int platform;
    public int payState = -1;
    public int payChannel = -1;
    public int realSaveNum;
    public int provideState = -1;
    public String extendInfo = "";
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";
    public String ysdkExtInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", msg='" + msg + "', platform=" + platform
                + ", payState=" + payState + ", payChannel=" + payChannel + ", realSaveNum=" + realSaveNum
                + ", provideState=" + provideState + ", extendInfo='" + extendInfo + "', ysdkExtInfo='"
                + ysdkExtInfo + "'}";
    }
}
