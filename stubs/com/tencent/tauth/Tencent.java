/*
 * Stand-in for Tencent QQ login (a sign-in service that can't be had here). A sign-in reports the
 * user the caller chose (Tencent.setNextLogin; null, the default, cancels) as QQ's JSON (openid,
 * access_token, expires_in); the QQToken keeps the openid and token it is given, and UnionInfo
 * answers a unionid computed from that openid.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static String nextOpenId;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    /** What the next sign-in reports: this QQ user's openid, or null for a cancel. */
    public static void setNextLogin(String openId) {
        nextOpenId = openId;
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (nextOpenId == null) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("openid", nextOpenId)
                    .put("access_token", UUID.randomUUID().toString().replace("-", "")).put("expires_in", "7776000"));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public QQToken getQQToken() {
        return token;
    }
}
