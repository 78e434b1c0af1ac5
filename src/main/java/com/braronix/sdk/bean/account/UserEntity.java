package com.braronix.sdk.bean.account;

/**
 * A signed-in account as the login calls answer it.
 */
public class UserEntity {
    public String username;
    public String token;
    public String subUsername;
    public long offlinetime;
    public String openId;
    public int isBindAuth;
}
