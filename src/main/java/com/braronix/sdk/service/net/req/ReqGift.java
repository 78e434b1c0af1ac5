/*
 * Adds no fields; PagePresenter.page fills it for GiftPresenter.gift.
 */
package com.braronix.sdk.service.net.req;

public class ReqGift extends ReqListBase {
}
