package com.tencent.ysdk.module.pay;

/**
 * One item of a purchase the SDK signs itself: id, name, description, unit price, count, unit.
 */
public class PayItem {
    public String id = "";
    public String name = "";
    public String desc = "";
    public int price;
    public int num = 1;
    public String unit = "";
}
