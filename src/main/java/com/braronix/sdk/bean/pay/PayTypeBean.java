/*
 * Gson target for one payment type entry: id, code, display name, sort order and scene, each bound
 * to its annotated JSON key.
 */
package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

public class PayTypeBean {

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

}
