/*
 * A voucher already owned. minMoney is a double but money is text; the class also carries a code
 * and a use time.
 */
package com.braronix.sdk.bean.voucher;

public class MyVoucherItem {
    public double minMoney;
    public String name;
    public String money;
    public String code;
    public String gameName;
    public String startTime;
    public String endTime;
    public String content;
    public String useTime;
}
