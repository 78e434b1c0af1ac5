/*
 * Gson target for a token response holding the access token, scope, open id and an error code kept
 * as a String. Absent keys stay null.
 */
package com.braronix.sdk.bean.account;

import com.google.gson.annotations.SerializedName;

public class DouYinTokenEntity {


    @SerializedName("access_token")
    public String token;
    @SerializedName("scope")
    public String scope;
    @SerializedName("open_id")
    public String openId;
    @SerializedName("error_code")
    public String errorCode;


}
