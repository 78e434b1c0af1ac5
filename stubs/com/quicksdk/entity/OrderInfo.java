/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.entity;

/** The game's order as the host hands it to the pay adapter. */
public class OrderInfo {
    private final String cpOrderID;
    private final String goodsID;
    private final String goodsName;
    private final String goodsDesc;
    private final int count;
    private final double amount;
    private final String extrasParams;

    public OrderInfo(String cpOrderID, String goodsID, String goodsName, String goodsDesc, int count, double amount, String extrasParams) {
        this.cpOrderID = cpOrderID;
        this.goodsID = goodsID;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.count = count;
        this.amount = amount;
        this.extrasParams = extrasParams;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }

    public String getExtrasParams() {
        return extrasParams;
    }
}
