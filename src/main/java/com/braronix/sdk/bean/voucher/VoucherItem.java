/*
 * A listed voucher. typeId, percentage and receive are ints, minMoney is a double, and money and
 * the other fields are text.
 */
package com.braronix.sdk.bean.voucher;

public class VoucherItem {
    public String id;
    public int typeId;
    public String day;
    public int percentage;
    public int receive;
    public double minMoney;
    public String name;
    public String money;
    public String code;
    public String gameName;
    public String startTime;
    public String endTime;
    public String content;
}
