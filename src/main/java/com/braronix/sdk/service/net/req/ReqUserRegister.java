/*
 * Request body for register, carrying the username, password, SMS code, a channel ID and a type
 * string along with device details. The OS version, brand and model come from android.os.Build at
 * construction; every other field stays null until the caller sets it.
 */
package com.braronix.sdk.service.net.req;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqUserRegister extends BaseRequset {

    @SerializedName(value = "username")
    public String username;
    @SerializedName(value = "password")
    public String password;
    @SerializedName(value = "sms_code")
    public String smsCode;
    @SerializedName(value = "dy_channel_id")
    public String dyChannelId;
    @SerializedName(value = "type")
    public String type;
    @SerializedName(value = "os_version")
    public String version = Build.VERSION.RELEASE;
    @SerializedName(value = "phone_brand")
    public String phoneBrand = Build.BRAND;
    @SerializedName(value = "phone_model")
    public String phoneModel = Build.MODEL;

}
