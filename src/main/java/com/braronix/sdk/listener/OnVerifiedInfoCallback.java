/*
 * Delivers a VerifiedInfoResult on success, or an int code and message on failure.
 */
package com.braronix.sdk.listener;

public interface OnVerifiedInfoCallback {
    void requestSucc(VerifiedInfoResult result);

    void requestFail(int code, String msg);
}
