/*
 * A single no-argument onSuccess method, with no failure method.
 */
package com.braronix.sdk.listener;

public interface OnLogoutCallback {
    void onSuccess();
}
