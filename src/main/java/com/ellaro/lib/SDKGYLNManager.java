/*
 * Loads a channel Platform by reflection and relays between it and the game. initSDK reads the
 * GYLN settings, creates the named Platform subclass with the activity and the bridge, and passes
 * the activity's lifecycle to it. Game calls such as login, pay or exit store their listener in a
 * single slot and then call the Platform. The Platform later reports through bridge, which updates
 * the shared user id and forwards the report to the stored listener. initSDK must succeed before
 * login, logout, pay, setRoleInfo or exit, because they call the Platform directly.
 */
package com.ellaro.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ellaro.lib.channel.bean.CchOrder;
import com.ellaro.lib.channel.bean.GYLNConfig;
import com.ellaro.lib.channel.core.Platform;
import com.ellaro.lib.cp.LogoutResult;
import com.ellaro.lib.cp.UserResult;
import com.ellaro.lib.listener.OnExitListener;
import com.ellaro.lib.listener.OnInitListener;
import com.ellaro.lib.listener.OnLoginListener;
import com.ellaro.lib.listener.OnLogoutListener;
import com.ellaro.lib.listener.PayCallback;
import com.ellaro.plugin.bridge.SDKInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The GYLN core: creates the channel Platform named by the GYLN settings and turns its
 * SDKInterface reports into the game's listeners.
 */
public class SDKGYLNManager {
    private static final String TAG = "gyln_manager";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static SDKGYLNManager instance;

    private Platform platform;
    /**
     * The activity the platform was created with; a repeat initSDK with the same activity reuses
     * the platform and only calls its init.
     */
    private Activity platformActivity;
    private GYLNConfig config;
    /**
     * Each slot holds only the latest listener given, so a report goes to whoever called last.
     */
    private OnInitListener onInitListener;
    private OnLoginListener onLoginListener;
    private OnLogoutListener onLogoutListener;
    private OnExitListener onExitListener;
    private PayCallback payCallback;
    /**
     * Set by a login report with code 1, cleared by a logout report with code 1, and null before
     * any login; pay sends it as the order's user.
     */
    private String userId;
    /**
     * Empty until setRoleInfo is called, so a pay made before then sends null server and role
     * fields.
     */
    private Map<String, String> roleInfo = new HashMap<>();

    public static synchronized SDKGYLNManager getInstance() {
        if (instance == null) {
            instance = new SDKGYLNManager();
        }
        return instance;
    }

    /**
     * Passed to the Platform's constructor; in every report, code 1 means success.
     */
    private final SDKInterface bridge = new SDKInterface() {
        @Override
        public void initSuccess() {
            if (onInitListener != null) onInitListener.onSuccess();
        }

        @Override
        public void initFail() {
            if (onInitListener != null) onInitListener.onFail("渠道初始化失败");
        }

        @Override
        public void loginResult(int code, String msg, Bundle bundle) {
            // Only a successful login replaces the user id, but the listener below hears every
            // result.
            if (code == 1) {
                userId = bundle.getString(Platform.KEY_USER_ID);
            }
            Log.i(TAG, "loginResult " + code + " " + msg);
            if (onLoginListener != null) {
                // On failure Platform.loginToGYLN sends an empty Bundle, so the user, token and
                // auth here are null.
                onLoginListener.onFinish(new UserResult(code, msg, bundle.getString(Platform.KEY_USER_ID),
                        bundle.getString(Platform.KEY_TOKEN), bundle.getString(Platform.KEY_AUTH)));
            }
        }

        @Override
        public void payResult(int code, String msg, Bundle bundle) {
            Log.i(TAG, "payResult " + code + " " + msg);
            // With no callback stored, the result is only logged.
            if (payCallback == null) return;
            if (code == 1) {
                payCallback.onSuccess(bundle);
            } else {
                payCallback.onFailure(code, msg);
            }
        }

        @Override
        public void logoutResult(int code, String msg) {
            if (code == 1) {
                userId = null;
            }
            if (onLogoutListener != null) onLogoutListener.onLogoutResult(new LogoutResult(code, msg));
        }

        @Override
        public void exitResult(int code) {
            if (onExitListener == null) return;
            if (code == 1) {
                onExitListener.onSuccess();
            } else {
                onExitListener.onFail("退出失败");
            }
        }
    };

    /**
     * The listener is stored first, so both a creation failure below and later bridge reports
     * reach it.
     */
    public void initSDK(Activity activity, OnInitListener listener) {
        this.onInitListener = listener;
        if (platform != null && platformActivity == activity) {
            platform.init();
            return;
        }
        try {
            config = GYLNConfig.read(activity);
            // The named class must be a Platform with a public (Context, SDKInterface)
            // constructor; a missing class, a wrong type or a throwing constructor lands in the
            // catch.
            platform = (Platform) Class.forName(config.platform)
                    .getConstructor(Context.class, SDKInterface.class)
                    .newInstance(activity, bridge);
            platformActivity = activity;
        } catch (Exception e) {
            Log.e(TAG, "initSDK", e);
            // The exception text goes into the failure message, and the lifecycle hookup below is
            // skipped.
            listener.onFail("渠道创建失败: " + e);
            return;
        }
        // Registered on the Application, so the platform sees the activity's later start, resume,
        // pause, stop and destroy; each newly created platform gets its own Lifecycle.
        activity.getApplication().registerActivityLifecycleCallbacks(new Lifecycle(activity, platform));
    }

    public void setOnLogoutListener(OnLogoutListener listener) {
        this.onLogoutListener = listener;
    }

    public void login(OnLoginListener listener) {
        this.onLoginListener = listener;
        platform.login();
    }

    public void logout() {
        platform.logout();
    }

    /**
     * Pays the game's order (cpOrderId, productId, productName, productDesc, money in fen) for the
     * logged-in user and the last reported role.
     */
    public void pay(Map<String, String> params, PayCallback callback) {
        this.payCallback = callback;
        // cpOrderId becomes cp_order_sn, money becomes the amount and productName becomes
        // props_name. The timestamp is in seconds, so 12345678 ms gives "12345".
        platform.pay(new CchOrder(userId, config.game_appid, roleInfo.get("server_id"), roleInfo.get("server_name"),
                roleInfo.get("role_id"), roleInfo.get("role_name"), roleInfo.get("role_level"),
                params.get("cpOrderId"), params.get("money"), params.get("productId"), params.get("productName"),
                String.valueOf(System.currentTimeMillis() / 1000)));
    }

    public void setRoleInfo(Map<String, String> roleInfo) {
        // A copy is kept so that later changes to the caller's map don't alter what pay reads; the
        // platform gets the caller's map itself.
        this.roleInfo = new HashMap<>(roleInfo);
        platform.setRoleInfo(roleInfo);
    }

    public void exit(OnExitListener listener) {
        this.onExitListener = listener;
        platform.exit();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before initSDK has created a platform are dropped.
        if (platform != null) platform.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // no channel asks for permissions
    }

    /** Hands the game activity's lifecycle on to the platform. */
    private static class Lifecycle implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final Platform platform;
        /**
         * Records that the activity was stopped, so the next start reports onRestart before
         * onStart, the order Android uses.
         */
        private boolean stopped;

        Lifecycle(Activity activity, Platform platform) {
            this.activity = activity;
            this.platform = platform;
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
            // Callbacks for any other activity in the app are ignored.
            if (a != activity) return;
            if (stopped) platform.onRestart();
            stopped = false;
            platform.onStart();
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity) platform.onResume();
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) platform.onPause();
        }

        @Override
        public void onActivityStopped(Activity a) {
            if (a != activity) return;
            stopped = true;
            platform.onStop();
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a != activity) return;
            platform.onDestroy();
            // Once the tracked activity is destroyed, this Lifecycle unregisters itself, so the
            // Application stops holding it and the platform.
            a.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
