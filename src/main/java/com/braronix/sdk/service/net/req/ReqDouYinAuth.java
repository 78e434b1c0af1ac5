/*
 * Request body for getDyAuthInfoOpen, carrying the Douyin open ID under the JSON key open_id.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqDouYinAuth extends BaseRequset {

    @SerializedName(value = "open_id")
    public String openId;

}
