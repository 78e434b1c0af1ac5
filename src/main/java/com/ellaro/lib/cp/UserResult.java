/*
 * Carries one login report to OnLoginListener; SDKGYLNManager builds it from the channel's code,
 * message and Bundle.
 */
package com.ellaro.lib.cp;

/**
 * The login result the game reads: code 1 with the GYLN user, or -1 with the reason.
 */
public class UserResult {
    private final int resultCode;
    private final String resultMsg;
    private final String userId;
    private final String token;
    /**
     * Empty when the server gave no auth; null when the report's Bundle lacks it, as in failures
     * from loginToGYLN.
     */
    private final String auth;

    public UserResult(int resultCode, String resultMsg, String userId, String token, String auth) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.userId = userId;
        this.token = token;
        this.auth = auth;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getAuth() {
        return auth;
    }
}
