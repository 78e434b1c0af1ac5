/*
 * Same shape as OnLogoutCallback: one onSuccess method and no failure path.
 */
package com.braronix.sdk.listener;

public interface OnLogoutListener {
    void onSuccess();
}
