package com.braronix.sdk.listener;

/**
 * The braronix login that the SDK's screens hand to the channel.
 */
public class LoginResult {
    public String token;
    public String username;
    public long offlinetime;
}
