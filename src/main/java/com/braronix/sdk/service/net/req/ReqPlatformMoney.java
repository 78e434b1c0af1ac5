/*
 * Account type, amount and pay type, all strings, with the user's token and username.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqPlatformMoney extends BaseRequset {
    public String accountType;
    public String amount;
    public String payType;
    public String token;
    public String username;
}
