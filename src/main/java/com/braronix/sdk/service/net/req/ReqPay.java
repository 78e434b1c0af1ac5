/*
 * Request body for the pay endpoint, carrying the amount, product, role, server, token and coin
 * fields plus device data. The JSON keys differ from several field names, so money is sent as
 * amount and payScene as pay_scene. The three device fields are read from android.os.Build when
 * the object is built, so callers need not set them.
 */
package com.braronix.sdk.service.net.req;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqPay extends BaseRequset {

    @SerializedName(value = "paytype")
    public String paytype;
    @SerializedName(value = "amount")
    public String money;
    @SerializedName(value = "attach")
    public String attach;
    @SerializedName(value = "productname")
    public String productname;
    @SerializedName(value = "roleid")
    public String roleId;
    @SerializedName(value = "rolename")
    public String roleName;
    @SerializedName(value = "serverid")
    public String serverId;
    @SerializedName(value = "servername")
    public String servername;
    @SerializedName(value = "token")
    public String token;
    @SerializedName(value = "rolelevel")
    public String roleLevel;
    @SerializedName(value = "ptb_amt")
    public String ptb_amt;
    @SerializedName(value = "coin_amt")
    public String coin_amt;
    @SerializedName(value = "pay_scene")
    public String payScene;
    /**
     * This is a primitive int, so it is sent as 0 when it is never set.
     */
    @SerializedName(value = "coupon_member_id")
    public int couponMemberId;
    @SerializedName(value = "os_version")
    public String versionOS = Build.VERSION.RELEASE;
    @SerializedName(value = "phone_brand")
    public String phoneBrand = Build.BRAND;
    @SerializedName(value = "phone_model")
    public String phoneModel = Build.MODEL;

}
