/*
 * Order id, type and credentials for a single order's request.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqOrderInfo extends BaseRequset {
    public String orderId;
    public String token;
    public String type;
    public String username;
}
