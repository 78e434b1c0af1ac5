/*
 * Captcha, random value and token; unlike the bind SMS, there is no phone field.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqSendDevicesChangeBindSms extends BaseRequset {
    public String captcha;
    public String random;
    public String token;
}
