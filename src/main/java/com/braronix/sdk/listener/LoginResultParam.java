/*
 * Carries a login outcome as private fields with getters and setters, plus an optional nested data
 * bean. The token, username and extparam getters look inside the data bean only when their own
 * field is null. userId, cchid and verify have no such fallback.
 */
package com.braronix.sdk.listener;

/**
 * The login a channel reports to the game. Token and user name fall back to the data bean where
 * the channel set them only there.
 */
public class LoginResultParam {
    private int code;
    private String msg;
    private String token;
    private String username;
    private String userId;
    private String extparam;
    private String cchid;
    /**
     * Defaults to false until setVerify is called.
     */
    private boolean verify;
    private LoginResultParamDataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Examples: token null and data token "t1" gives "t1". Token "" gives "", and the data bean is
     * not consulted. Both null gives null.
     */
    public String getToken() {
        return token == null && data != null ? data.getToken() : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username == null && data != null ? data.getUsername() : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Uses the same null-only fallback as the token and user name.
     */
    public String getExtparam() {
        return extparam == null && data != null ? data.getExtparam() : extparam;
    }

    public void setExtparam(String extparam) {
        this.extparam = extparam;
    }

    /**
     * This class has no setter for cchid and never assigns it.
     */
    public String getCchid() {
        return cchid;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public LoginResultParamDataBean getData() {
        return data;
    }

    public void setData(LoginResultParamDataBean data) {
        this.data = data;
    }

    /**
     * Holds the raw values. The outer getters read it only when their own field is null.
     */
    public static class LoginResultParamDataBean {
        private String token;
        private String username;
        private String extparam;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getExtparam() {
            return extparam;
        }

        public void setExtparam(String extparam) {
            this.extparam = extparam;
        }
    }
}
