/*
 * Stand-in for Tencent QQ login (a sign-in service that can't be had here). A sign-in reports the
 * user the caller chose (Tencent.setNextLogin; null, the default, cancels) as QQ's JSON (openid,
 * access_token, expires_in); the QQToken keeps the openid and token it is given, and UnionInfo
 * answers a unionid computed from that openid.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
