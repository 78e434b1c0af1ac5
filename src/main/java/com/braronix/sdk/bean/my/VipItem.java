/*
 * Public account fields, each bound by Gson to its annotated snake_case JSON key.
 */
package com.braronix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

public class VipItem {

    /**
     * Stays 0 when the JSON has no id.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("nickname")
    public String nickName;

    @SerializedName("wx_kefu_url")
    public String customerUrl;

    @SerializedName("wx_qr_code")
    public String codeUrl;

    @SerializedName("notice")
    public String notice;

}
