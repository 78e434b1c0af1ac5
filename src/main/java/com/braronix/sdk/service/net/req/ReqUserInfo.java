/*
 * Holds only the user's token and username.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqUserInfo extends BaseRequset {
    public String token;
    public String username;
}
