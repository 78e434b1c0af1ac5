/* Stand-in for Tencent QQ login (a sign-in service that can't be had here): there is no QQ on this machine, so a sign-in is cancelled. */
package com.tencent.connect.auth;

public class QQToken {
    String openId;
    String accessToken;

    public QQToken(String appId) {
    }
}
