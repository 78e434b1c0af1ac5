/*
 * Carries num and a token, both sent as strings.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqNoticeInfo extends BaseRequset {
    public String num;
    public String token;
}
