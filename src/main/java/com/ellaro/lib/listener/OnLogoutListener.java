/*
 * Receives every logout report, whatever its code, as a LogoutResult.
 */
package com.ellaro.lib.listener;

import com.ellaro.lib.cp.LogoutResult;

public interface OnLogoutListener {
    void onLogoutResult(LogoutResult logoutResult);
}
