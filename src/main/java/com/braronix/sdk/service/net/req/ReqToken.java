/*
 * Holds only a token; logout, checkToken and the coin queries share it.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqToken extends BaseRequset {

    public String token;

}
