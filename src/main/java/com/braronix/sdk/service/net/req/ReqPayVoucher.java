/*
 * An amount as a string, with the user's token and username.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqPayVoucher extends BaseRequset {
    public String amount;
    public String token;
    public String username;
}
