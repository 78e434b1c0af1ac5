/*
 * Login outcome carrying a LoginResult on success, or an int code and message.
 */
package com.braronix.sdk.listener;

public interface OnLoginListener {
    void onSuccess(LoginResult loginResult);

    void onError(int code, String msg);
}
