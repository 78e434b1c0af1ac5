/*
 * Request body for password login. Like the third-party login and register bodies, it fills
 * os_version, phone_brand and phone_model from android.os.Build when it is built, so callers set
 * only the username and password.
 */
package com.braronix.sdk.service.net.req;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqUserLogin extends BaseRequset {

    @SerializedName(value = "username")
    public String username;
    @SerializedName(value = "password")
    public String password;
    @SerializedName(value = "os_version")
    public String version = Build.VERSION.RELEASE;
    @SerializedName(value = "phone_brand")
    public String phoneBrand = Build.BRAND;
    @SerializedName(value = "phone_model")
    public String phoneModel = Build.MODEL;

}
