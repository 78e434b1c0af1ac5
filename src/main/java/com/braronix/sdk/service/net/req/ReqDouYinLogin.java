/*
 * Request body for getDyAccessToken, sending the Douyin login code under the key code.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqDouYinLogin extends BaseRequset {

    @SerializedName(value = "code")
    public String code;

}
