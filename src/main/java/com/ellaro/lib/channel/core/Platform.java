/*
 * Base class for a channel. Subclasses implement init, login, logout, pay, setRoleInfo and exit,
 * and report each outcome through the SDKInterface they were built with. loginToGYLN is a shared
 * step that posts the channel's login data to the GYLN server and turns the reply into a
 * loginResult report. The lifecycle and activity-result hooks do nothing by default; the manager
 * calls them from its Lifecycle and its onActivityResult.
 */
package com.ellaro.lib.channel.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellaro.lib.channel.api.SDK8UCallBack;
import com.ellaro.lib.channel.bean.CchOrder;
import com.ellaro.lib.channel.bean.GYLNConfig;
import com.ellaro.plugin.bridge.SDKInterface;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A channel under the GYLN core. The manager creates the channel named by the GYLN settings
 * with (Context, SDKInterface); the channel reports through sdkInterface.
 */
public abstract class Platform {
    /**
     * The Bundle keys used in every login report; the same names are read from the server's data
     * object.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_AUTH = "auth";
    private static final String TAG = "gyln_platform";
    /**
     * One client shared by every Platform instance.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    protected Context mContext;
    protected SDKInterface sdkInterface;

    /**
     * SDKGYLNManager creates subclasses by reflection through this exact (Context, SDKInterface)
     * signature, so each subclass needs a public constructor with it.
     */
    public Platform(Context context, SDKInterface sdkInterface) {
        this.mContext = context;
        this.sdkInterface = sdkInterface;
    }

    public abstract void init();

    public abstract void login();

    public abstract void logout();

    public abstract void pay(CchOrder cchOrder);

    public abstract void setRoleInfo(java.util.Map<String, String> roleInfo);

    public abstract void exit();

    /**
     * Exchanges the channel's login data for the GYLN user at the GYLN login server, then reports
     * loginResult on the main thread: 1 with the user, token and auth, and the callback; else -1.
     */
    public void loginToGYLN(Context context, String channel_login_data, SDK8UCallBack sdk8UCallBack) {
        // OkHttp runs its callbacks on a background thread; posting to this handler brings each
        // network result to the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        final GYLNConfig config;
        try {
            config = GYLNConfig.read(context);
        } catch (IOException e) {
            // This failure is reported at once on the caller's thread, not through the handler.
            sdkInterface.loginResult(-1, "GYLN配置读取失败", new Bundle());
            return;
        }
        Request request = new Request.Builder().url(config.login_url)
                .post(new FormBody.Builder()
                        .add("game_appid", config.game_appid)
                        .add("channel_login_data", channel_login_data)
                        .build())
                .build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "loginToGYLN: " + e);
                main.post(() -> sdkInterface.loginResult(-1, "网络连接失败", new Bundle()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp thread, and only the string is passed to the
                // main thread.
                String body = response.body().string();
                main.post(() -> {
                    try {
                        JSONObject json = new JSONObject(body);
                        // A missing code reads as 0, and like any value other than 1 it gives -1
                        // with the server's msg.
                        if (json.optInt("code") != 1) {
                            sdkInterface.loginResult(-1, json.optString("msg"), new Bundle());
                            return;
                        }
                        JSONObject data = json.getJSONObject("data");
                        Bundle bundle = new Bundle();
                        // user_id and token are required, and a missing one throws into the catch
                        // and gives -1; auth falls back to an empty string.
                        bundle.putString(KEY_USER_ID, data.getString(KEY_USER_ID));
                        bundle.putString(KEY_TOKEN, data.getString(KEY_TOKEN));
                        bundle.putString(KEY_AUTH, data.optString(KEY_AUTH));
                        sdkInterface.loginResult(1, json.optString("msg"), bundle);
                        // The channel's callback runs only after the success report has gone out.
                        sdk8UCallBack.callback();
                    } catch (Exception e) {
                        Log.e(TAG, "loginToGYLN: " + body, e);
                        sdkInterface.loginResult(-1, "登录数据错误", new Bundle());
                    }
                });
            }
        });
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
