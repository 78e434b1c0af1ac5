/*
 * Receives channel init results, with onFail also used for initSDK's creation errors.
 */
package com.ellaro.lib.listener;

public interface OnInitListener {
    void onSuccess();
    void onFail(String msg);
}
