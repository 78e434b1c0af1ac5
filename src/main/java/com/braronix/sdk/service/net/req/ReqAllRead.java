/*
 * Credentials that MessagePresenter.allRead fills, together with the channel id.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqAllRead extends BaseRequset {
    public String token;
    public String username;
}
