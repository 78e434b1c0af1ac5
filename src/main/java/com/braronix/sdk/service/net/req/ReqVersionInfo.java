/*
 * num with the user's token and username, all strings.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqVersionInfo extends BaseRequset {
    public String num;
    public String token;
    public String username;
}
