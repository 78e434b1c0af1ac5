/*
 * Login outcome for the game: a LoginResultParam on success, or a code and message.
 */
package com.braronix.sdk.listener;

public interface OnLoginCallback {
    void onLoginSuccess(LoginResultParam loginResult);

    void onLoginFailure(int code, String msg);
}
