/*
 * One payment record made of text fields: game, time, amount, order id, type and logo.
 */
package com.braronix.sdk.bean.pay;

public class PayDetailsItem {
    public String gameName;
    public String createTime;
    public String amount;
    public String orderId;
    public String typeStr;
    public String logo;
}
