package com.braronix.sdk.bean.account;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for login configuration, whose three methods turn the integer type flags into on/off
 * switches.
 */
public class ConfigBean {
    @SerializedName("game_id")
    public String gameId;

    @SerializedName("wx_secret")
    public String wx_secret;

    @SerializedName("wx_apppid")
    public String wx_apppid;

    @SerializedName("qq_secret")
    public String qq_secret;

    @SerializedName("qq_apppid")
    public String qq_apppid;

    @SerializedName("qq_type")
    public int qq_type;

    @SerializedName("username_type")
    private int openAccount;

    @SerializedName("wx_type")
    private int wx_type;

    /**
     * Only the value 1 enables a login type. A 0, any other number, or a flag missing from the
     * JSON (int default 0) gives false.
     */
    public boolean isOpenWxLogin() {
        return wx_type == 1;
    }

    public boolean isOpenQqLogin() {
        return qq_type == 1;
    }

    public boolean isOpenAccount() {
        return openAccount == 1;
    }
}
