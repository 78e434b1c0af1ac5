/*
 * Adds a single token field to BaseRequset.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqIsVerified extends BaseRequset {
    public String token;
}
