/*
 * Real name, ID card number and the user's token and username.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqCertification extends BaseRequset {
    public String realname;
    public String idcard;
    public String token;
    public String username;
}
