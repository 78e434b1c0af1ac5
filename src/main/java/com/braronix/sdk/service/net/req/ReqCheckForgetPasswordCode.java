/*
 * Carries a phone, a code and a user id; there is no token field.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqCheckForgetPasswordCode extends BaseRequset {
    public String phone;
    public String code;
    public String userId;
}
