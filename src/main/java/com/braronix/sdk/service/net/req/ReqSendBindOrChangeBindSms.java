/*
 * Phone, captcha, random value and token; BindPhonePresenter.sendSms fills these and the channel,
 * with no username.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqSendBindOrChangeBindSms extends BaseRequset {
    public String mobile;
    public String captcha;
    public String random;
    public String token;
}
