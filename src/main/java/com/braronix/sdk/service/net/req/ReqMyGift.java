/*
 * A paged gift request plus type, which MyGiftPresenter.myGift sets.
 */
package com.braronix.sdk.service.net.req;

public class ReqMyGift extends ReqListBase {
    public String type;
}
