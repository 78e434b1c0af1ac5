package com.ellaro.lib.channel.api;

/**
 * The 8U channel's settings, read from assets/gyln_8U_config.json.
 */
public class New8U {
    public String appId;
}
