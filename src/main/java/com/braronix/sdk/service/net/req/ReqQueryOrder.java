/*
 * Order id and token only; there is no username field.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqQueryOrder extends BaseRequset {
    public String orderId;
    public String token;
}
