/*
 * Gson target holding an order id, a pay type, many parameter fields typed as their own entity
 * classes or raw strings, and three int status and timeout counters. Object fields whose keys are
 * absent from the JSON stay null.
 */
package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

public class PayBean {

    @SerializedName("orderid")
    public String orderId;

    @SerializedName("paytype")
    public String payType;

    @SerializedName("alipay_param")
    public AlipayEntity alipayParam;

    @SerializedName("wxpayh5_param")
    public WxpayH5Entity wxpayh5;

    @SerializedName("wxpaysm_param")
    public WXZFEntity wxsmParam;

    @SerializedName("swiftpay_param")
    public WXbean wft;

    @SerializedName("kdh5_param")
    public KdH5Entity xdh5Param;

    @SerializedName("kdsm_param")
    public WXZFEntity kdsmParam;

    @SerializedName("xzzfbzf_param")
    public XJZFBZFEntity xjZFParam;

    @SerializedName("zfbsmzf_param")
    public ZfbSmEntity smParam;

    @SerializedName("alipay_app_param")
    public String alipayAppParam;

    @SerializedName("ipay_param")
    public String ipay;

    /**
     * These 0 initializers apply through the implicit no-argument constructor, so a missing key
     * reads as 0.
     */
    @SerializedName("pay_status")
    public int payStatus = 0;

    @SerializedName("pay_timeout_num")
    public int payTimeoutNum = 0;

    @SerializedName("pay_timeout")
    public int payTimeout = 0;
}
