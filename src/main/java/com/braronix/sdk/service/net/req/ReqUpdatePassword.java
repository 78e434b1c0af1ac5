/*
 * Old password, the new password twice, and the user's token and username.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqUpdatePassword extends BaseRequset {
    public String oldPassword;
    public String newPassword;
    public String rePassword;
    public String token;
    public String username;
}
