/*
 * One order row: text for game, status label, pay type, time, amount, id and logo, plus an int
 * status.
 */
package com.braronix.sdk.bean.water;

public class OrderItem {
    public String gameName;
    public String statusStr;
    public String payTypeStr;
    public String createTime;
    public String amount;
    public String orderId;
    public String logo;
    public int status;
}
