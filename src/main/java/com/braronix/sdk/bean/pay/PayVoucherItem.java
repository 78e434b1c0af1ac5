/*
 * One voucher: an int id, double minMoney and money, plus name, game and end-time texts.
 */
package com.braronix.sdk.bean.pay;

public class PayVoucherItem {
    public int id;
    public double minMoney;
    public double money;
    public String name;
    public String gameName;
    public String endTime;
}
