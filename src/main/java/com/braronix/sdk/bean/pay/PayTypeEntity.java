/*
 * Has the same five annotated fields as PayTypeBean, plus a constructor for building instances in
 * code.
 */
package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

public class PayTypeEntity {

    @SerializedName("id")
    public int typeId;//支付方式ID

    @SerializedName("paytype")
    public String payType;//支付code

    @SerializedName("payname")
    public String payName;//支付名称

    @SerializedName("sort")
    public int sort;//排序

    @SerializedName("pay_scene")
    public String payScene;//场景分类


    /**
     * Takes no sort argument, so sort stays 0 until assigned.
     */
    public PayTypeEntity(int typeId, String payType, String payName, String payScene) {
        this.typeId = typeId;
        this.payType = payType;
        this.payName = payName;
        this.payScene = payScene;
    }
}
