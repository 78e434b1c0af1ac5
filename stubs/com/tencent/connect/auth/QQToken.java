/*
 * Stand-in for Tencent QQ login (a sign-in service that can't be had here). A sign-in reports the
 * user the caller chose (Tencent.setNextLogin; null, the default, cancels) as QQ's JSON (openid,
 * access_token, expires_in); the QQToken keeps the openid and token it is given, and UnionInfo
 * answers a unionid computed from that openid.
 */
package com.tencent.connect.auth;

public class QQToken {
    String openId;
    String accessToken;

    public QQToken(String appId) {
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null;
    }
}
