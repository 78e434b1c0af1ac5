/*
 * Same fields as ReqOrder; like it, it extends BaseRequset directly rather than ReqListBase, so
 * PagePresenter.page does not apply.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqPlatformPayDetails extends BaseRequset {
    public String month;
    public String page;
    public String pageSize;
    public String token;
    public String type;
    public String username;
}
