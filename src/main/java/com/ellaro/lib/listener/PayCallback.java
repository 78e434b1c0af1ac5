/*
 * Receives pay reports: code 1 with the channel's Bundle, otherwise the code and message.
 */
package com.ellaro.lib.listener;

import android.os.Bundle;

public interface PayCallback {
    void onSuccess(Bundle bundle);
    void onFailure(int code, String msg);
}
