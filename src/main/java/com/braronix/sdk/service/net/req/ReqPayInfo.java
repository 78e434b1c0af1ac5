/*
 * Request body for getPayInfo; its keys serveId and roleId are camelCase, unlike the snake_case
 * keys of ReqPay, and isSimulator is sent as a string.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqPayInfo extends BaseRequset {

    @SerializedName(value = "money")
    public String money;
    @SerializedName(value = "serveId")
    public String serveId;
    @SerializedName(value = "roleId")
    public String roleId;
    @SerializedName(value = "token")
    public String token;
    @SerializedName(value = "is_simulator")
    public String isSimulator;

}
