/*
 * Gson maps the game2dy_bind_auth JSON boolean onto isBindAuth, and an absent key leaves it false.
 */
package com.braronix.sdk.bean.account;

import com.google.gson.annotations.SerializedName;

public class DouYinAuthEntity {


    @SerializedName("game2dy_bind_auth")
    public boolean isBindAuth;

}
