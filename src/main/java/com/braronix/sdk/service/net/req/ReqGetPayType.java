/*
 * Adds only a token field to BaseRequset.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqGetPayType extends BaseRequset {
    public String token;
}
