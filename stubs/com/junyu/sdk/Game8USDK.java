/*
 * Stand-in for the Game8U channel SDK, a sign-in and billing service (outside code that can't be
 * had here). It answers on the main thread as the SDK would: sign-in reports the user the caller
 * chose (setNextLogin; a null uid is a cancel), pay answers unpaid unless a test's own call set
 * setPaid(true), exit and logout report success, switchAccount plays the float window's account
 * switch, lifecycle calls are only logged.
 */
package com.junyu.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.junyu.sdk.beans.OrderInfo;
import com.junyu.sdk.beans.RoleInfo;
import com.junyu.sdk.beans.UserInfo;
import com.junyu.sdk.interfaces.ISdkResultListener;

import java.util.UUID;

public class Game8USDK {
    public static final String TAG = "Game8USDK";
    private static final Game8USDK INSTANCE = new Game8USDK();
    private static String nextUid = "8u_10001";
    private static String nextToken;
    private static boolean paid;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ISdkResultListener listener;
    private boolean inited;

    public static Game8USDK getInstance() {
        return INSTANCE;
    }

    /** Who the next sign-in reports; a null uid cancels it, a null token is made up. */
    public static void setNextLogin(String uid, String token) {
        nextUid = uid;
        nextToken = token;
    }

    /** For tests only: whether the billing answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void setSDKListener(ISdkResultListener listener) {
        this.listener = listener;
    }

    public void init(String appId, Activity activity) {
        main.post(() -> {
            inited = !TextUtils.isEmpty(appId);
            Log.d(TAG, "init appId=" + appId);
            if (inited) {
                listener.onInitSuccess();
            } else {
                listener.onInitFailed("appId为空");
            }
        });
    }

    public void login(Activity activity) {
        main.post(() -> {
            if (!inited) {
                listener.onLoginFailed("SDK未初始化");
            } else if (nextUid == null) {
                Log.d(TAG, "login cancelled");
                listener.onLoginCancel();
            } else {
                String token = nextToken != null ? nextToken : UUID.randomUUID().toString();
                Log.d(TAG, "login uid=" + nextUid);
                listener.onLoginSuccess(new UserInfo(nextUid, token));
            }
        });
    }

    public void logout(Activity activity) {
        main.post(() -> {
            Log.d(TAG, "logout");
            listener.onLogoutSuccess();
        });
    }

    /** The user switches account in the float window. */
    public void switchAccount(String uid) {
        main.post(() -> listener.onSwitchAccountSuccess(new UserInfo(uid, UUID.randomUUID().toString())));
    }

    public void showFloatWindow(Activity activity) {
        Log.d(TAG, "float window shown");
    }

    public void pay(OrderInfo orderInfo, Activity activity) {
        main.post(() -> {
            Log.d(TAG, "pay " + orderInfo);
            if (paid) {
                listener.onPaySuccess("支付成功", orderInfo.get("cpOrderId"), UUID.randomUUID().toString());
            } else {
                listener.onPayFailed("未支付", orderInfo.get("cpOrderId"));
            }
        });
    }

    public void setRoleInfo(RoleInfo roleInfo, int type, Activity activity) {
        main.post(() -> {
            Log.d(TAG, "setRoleInfo type=" + type + " " + roleInfo);
            listener.onSetRoleInfoSuccess();
        });
    }

    public boolean isSupportExitDialog() {
        return false;
    }

    public void exit(Activity activity) {
        main.post(() -> {
            Log.d(TAG, "exit");
            listener.onExitSuccess();
        });
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }
}
