/* Stand-in for Tencent QQ login (a sign-in service that can't be had here): there is no QQ on this machine, so a sign-in is cancelled. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UnionInfo {
    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ不可用", null));
    }
}
