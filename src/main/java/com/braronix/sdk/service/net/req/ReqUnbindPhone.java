/*
 * New phone, its code and the stored checkToken, filled by RebindPhonePresenter.unbindPhone along
 * with the credentials.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqUnbindPhone extends BaseRequset {
    public String checkToken;
    public String mobile;
    public String code;
    public String token;
    public String username;
}
