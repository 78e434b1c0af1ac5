/*
 * Like OnInterfaceCalled, but also passes an untyped Object that the receiver must cast.
 */
package com.braronix.sdk.listener;

public interface OnInterfaceCalledData {
    void onCall(boolean isSuccess, Object data);
}
