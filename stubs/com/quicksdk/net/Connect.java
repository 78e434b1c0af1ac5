/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

/** The host's own check of a channel login before the game hears of it. */
public class Connect {
    private static final Connect INSTANCE = new Connect();

    public static Connect getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (TextUtils.isEmpty(userInfo.getUID()) || TextUtils.isEmpty(userInfo.getToken())) {
            notifier.onFailed("登录校验失败", "");
        } else {
            notifier.onSuccess(userInfo);
        }
    }
}
