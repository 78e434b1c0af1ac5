/*
 * Phone, SMS code and credentials, filled by BindPhonePresenter.bindPhone along with the channel
 * id.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqBindPhone extends BaseRequset {
    public String mobile;
    public String code;
    public String token;
    public String username;
}
