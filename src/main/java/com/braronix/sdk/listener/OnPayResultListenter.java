/*
 * Pay outcome whose success passes the order id in place of a message.
 */
package com.braronix.sdk.listener;

public interface OnPayResultListenter {
    void onSuccess(int code, String orderId);

    void onError(int code, String msg);
}
