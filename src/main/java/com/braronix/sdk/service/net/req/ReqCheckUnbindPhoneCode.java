/*
 * Code and credentials that RebindPhonePresenter.checkUnbindPhoneCode sends to obtain a
 * checkToken.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqCheckUnbindPhoneCode extends BaseRequset {
    public String code;
    public String token;
    public String username;
}
