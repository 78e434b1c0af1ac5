/*
 * Receives every login report, failures included, as one UserResult.
 */
package com.ellaro.lib.listener;

import com.ellaro.lib.cp.UserResult;

public interface OnLoginListener {
    void onFinish(UserResult userResult);
}
