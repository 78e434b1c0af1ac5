/*
 * A paged list request with one added field, typeId.
 */
package com.braronix.sdk.service.net.req;

public class ReqMyVoucher extends ReqListBase {
    public String typeId;
}
