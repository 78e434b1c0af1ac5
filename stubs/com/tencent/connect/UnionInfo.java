/*
 * Stand-in for Tencent QQ login (a sign-in service that can't be had here). A sign-in reports the
 * user the caller chose (Tencent.setNextLogin; null, the default, cancels) as QQ's JSON (openid,
 * access_token, expires_in); the QQToken keeps the openid and token it is given, and UnionInfo
 * answers a unionid computed from that openid.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** The unionid: the same for the same openid, made from it. */
    public void getUnionId(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(-1, "未登录", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("unionid", "UID_"
                    + UUID.nameUUIDFromBytes(token.getOpenId().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase()));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
