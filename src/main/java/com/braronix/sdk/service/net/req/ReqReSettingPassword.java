/*
 * The new password twice and a checkToken, with no token or username.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqReSettingPassword extends BaseRequset {
    public String checkToken;
    public String password;
    public String rePassword;
}
