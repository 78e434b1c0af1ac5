/*
 * An id with the user's token and username.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqVoucherReceive extends BaseRequset {
    public String id;
    public String token;
    public String username;
}
