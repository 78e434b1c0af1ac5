/*
 * Reports whether an interface call succeeded through one boolean argument.
 */
package com.braronix.sdk.listener;

public interface OnInterfaceCalled {
    void onCall(boolean isSuccess);
}
