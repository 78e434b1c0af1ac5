/*
 * Wraps one VipItem that Gson maps from the JSON key info.
 */
package com.braronix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

public class VipBean {

    @SerializedName("info")
    public VipItem info;

}
