/*
 * Carries a channel's logout code and message to OnLogoutListener; code 1 means the manager
 * cleared its user.
 */
package com.ellaro.lib.cp;

public class LogoutResult {
    private final int code;
    private final String resultMsg;

    public LogoutResult(int code, String resultMsg) {
        this.code = code;
        this.resultMsg = resultMsg;
    }

    public int getCode() {
        return code;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
