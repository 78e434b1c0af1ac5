package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqGift extends BaseRequset {
    public String page;
    public String pageSize;
    public String token;
    public String username;
}
