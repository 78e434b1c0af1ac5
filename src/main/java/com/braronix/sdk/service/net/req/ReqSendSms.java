/*
 * An action string with phone, captcha and random value, and no credentials.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqSendSms extends BaseRequset {
    public String action;
    public String mobile;
    public String captcha;
    public String random;
}
