/*
 * Receives the exit report: onSuccess for code 1, otherwise onFail.
 */
package com.ellaro.lib.listener;

public interface OnExitListener {
    void onSuccess();
    void onFail(String msg);
}
