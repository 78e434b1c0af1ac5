/*
 * Passes only a code string on success, or an int code and message on failure.
 */
package com.braronix.sdk.listener;

public interface OnLoginWxListener {
    void onSuccess(String code);

    void onError(int code, String msg);
}
