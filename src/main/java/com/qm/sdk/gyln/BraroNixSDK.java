/*
 * Bridges the BraroNixSDKImpl interface onto the SDKGYLNManager singleton and turns the manager's
 * init, login, logout, exit, pay and role-report results into this SDK's callback types. The calls
 * are expected in order: initApplication with the Application, then onCreate with the Activity,
 * which starts the asynchronous init and installs the logout listener; login and pay follow.
 * isInit is set only by the init success callback, and login reads it to decide whether to defer.
 * Activity results and permission results are forwarded to the manager, while several other
 * lifecycle hooks are empty.
 */
package com.qm.sdk.gyln;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ellaro.lib.SDKGYLNManager;
import com.ellaro.lib.application.SDKGYLNProxyApplication;
import com.ellaro.lib.cp.LogoutResult;
import com.ellaro.lib.cp.UserResult;
import com.ellaro.lib.listener.OnExitListener;
import com.ellaro.lib.listener.OnInitListener;
import com.ellaro.lib.listener.OnLoginListener;
import com.ellaro.lib.listener.OnLogoutListener;
import com.ellaro.lib.listener.PayCallback;
import com.braronix.sdk.bean.RoleInfo;
import com.braronix.sdk.impl.BraroNixSDKImpl;
import com.braronix.sdk.listener.LoginResultParam;
import com.braronix.sdk.listener.OnAgreementClick;
import com.braronix.sdk.listener.OnExitCallback;
import com.braronix.sdk.listener.OnLoginCallback;
import com.braronix.sdk.listener.OnLogoutCallback;
import com.braronix.sdk.listener.OnPayCallback;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.PayParam;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MgLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapts BraroNixSDKImpl calls onto the SDKGYLNManager singleton. Callbacks live in single fields,
 * so each new registration replaces the previous one.
 */
public class BraroNixSDK implements BraroNixSDKImpl {
    /**
     * Becomes true only inside the init success callback and is never reset in this class.
     */
    private boolean isInit = false;
    /**
     * Set to true when a login result with code 1 arrives.
     */
    private boolean isLogin = false;
    /**
     * Assigned in onCreate; this is the Activity that initSDK receives.
     */
    private Activity mActivity;
    private OnLoginCallback onLoginCallback;
    private OnLogoutCallback onLogoutCallback;
    private OnPayCallback onPayCallback;
    private OnAgreementClick onAgreementClick;
    private final String TAG = "channel_gyln";
    @Override
    public void initApplication(Context context) {
        // context must be an Application instance, or the cast throws ClassCastException.
        SDKGYLNProxyApplication proxyApplication = new SDKGYLNProxyApplication((Application) context);
        proxyApplication.onCreate();
        proxyApplication.attachBaseContext(context);
        MgLog.msgTag(TAG,"initApplication:");
    }

    @Override
    public void attachBaseContext(Activity activity, Context context) {

    }

    @Override
    public void onCreate(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        mActivity = (Activity) context;
        // Init finishes asynchronously, and isInit stays false until onSuccess fires. On success
        // the agreement callback is invoked once, but only if setAgreementClickCallBack was called
        // before that moment.
        SDKGYLNManager.getInstance().initSDK(mActivity,new OnInitListener() {
            @Override
            public void onSuccess() {
                isInit = true;
                MgLog.msgTag(TAG,"isInit:onSuccess");
                if(null != onAgreementClick)onAgreementClick.onClick();
            }
            @Override
            public void onFail(String message) {
                // A failure only logs, so isInit stays false, and a later login still takes the
                // delayed path.
                MgLog.msgTag(TAG,"初始化失败:" + message);
            }
        });

        SDKGYLNManager.getInstance().setOnLogoutListener(new OnLogoutListener() {
            @Override
            public void onLogoutResult(LogoutResult logoutResult) {
                // Only code 1 counts as a completed logout; any other code is dropped without
                // notifying the caller.
                if (logoutResult.getCode() == 1) {
                    if (onLogoutCallback != null)
                        onLogoutCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void setAgreementClickCallBack(OnAgreementClick onAgreementClick) {
        this.onAgreementClick = onAgreementClick;
    }

    /**
     * Shared by both login paths. Any result code other than 1 reaches onLoginCallback as a
     * failure with the GYLN message.
     */
    private OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void onFinish(UserResult loginResult) {
            // For example, result code 0 gives onLoginFailure(0, msg) and leaves isLogin
            // unchanged.
            if (loginResult.getResultCode() != 1) {
                if (onLoginCallback != null)
                    onLoginCallback.onLoginFailure(loginResult.getResultCode(), loginResult.getResultMsg());
                return;
            }
            // The user id fills both the top-level userId and the data bean's username, the token
            // goes into the bean, and the auth string becomes extparam.
            String username = loginResult.getUserId();
            String access_token = loginResult.getToken();
            String extparam = loginResult.getAuth();
            LoginResultParam param = new LoginResultParam();
            param.setUserId(username);
            param.setExtparam(extparam);
            LoginResultParam.LoginResultParamDataBean dataBean = new LoginResultParam.LoginResultParamDataBean();
            dataBean.setUsername(username);
            dataBean.setToken(access_token);
            param.setData(dataBean);
            param.setMsg("登录成功");
            // Code 1 and verify true are fixed for every success, whatever else the manager
            // returned.
            param.setCode(1);
            param.setVerify(true);
            isLogin = true;
            if (onLoginCallback != null)
                onLoginCallback.onLoginSuccess(param);
        }
    };

    @Override
    public void login(final Context context, boolean isShowQuickLogin, OnLoginCallback onLoginCallback) {
        // The callback is stored before the login call, so loginListener reports to whichever
        // caller called login most recently.
        this.onLoginCallback = onLoginCallback;
        MgLog.msgTag(TAG,"login：>>");
        // If init has not succeeded yet, login is posted once after 2000 ms on a Handler bound to
        // the calling thread's Looper. The delayed call runs whether or not init has succeeded by
        // then.
        if(!isInit){
            MgLog.msgTag(TAG," init is no success");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MgLog.msgTag(TAG,"延迟加载初始化");
                    SDKGYLNManager.getInstance().login(loginListener);
                }
            },2000);
        }else {
            SDKGYLNManager.getInstance().login(loginListener);
        }
    }

    @Override
    public void login(Context context, boolean isShowQuickLogin) {
    }

    @Override
    public void logout(Context context) {
        // The logout result arrives through the listener installed in onCreate, not here.
        SDKGYLNManager.getInstance().logout();
    }

    @Override
    public void setUserLogoutCallback(OnLogoutCallback callback) {
        onLogoutCallback = callback;
    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {

    }

    @Override
    public void exit(Context context, final OnExitCallback callback) {
        // On confirmation the player is also logged out of the manager before callback.success
        // runs; a declined exit calls callback.fail.
        SDKGYLNManager.getInstance().exit(new OnExitListener() {
            @Override
            public void onSuccess() {
                MgLog.msgTag(TAG,"退出");
                SDKGYLNManager.getInstance().logout();
                if (callback != null) callback.success();
            }

            @Override
            public void onFail(String message) {
                MgLog.msgTag(TAG,"取消退出");
                if (callback != null) callback.fail();
            }
        });
    }

    @Override
    public void onBackPressed(Context context) {
        // Starts the same exit prompt as exit, but both outcomes only log, with no logout and no
        // caller callback.
        SDKGYLNManager.getInstance().exit(new OnExitListener() {
            @Override
            public void onSuccess() {
                MgLog.msgTag(TAG,"退出");
            }

            @Override
            public void onFail(String message) {
                MgLog.msgTag(TAG,"取消退出");
            }
        });
    }

    @Override
    public void pay(final Context context, PayParam payParam, final OnPayCallback onPayCallback) {
        this.onPayCallback = onPayCallback;
        // The amount is rounded by formatDouble before it is scaled to whole fen.
        double money = CheckUtils.formatDouble(payParam.money);
        //价格转换为分，乘以100
        Map<String, String> map = new HashMap();
        // attach is sent as the order id, and an empty or null productID is replaced by "1".
        map.put("cpOrderId", payParam.attach);
        map.put("productId", TextUtils.isEmpty(payParam.productID) ? "1" : payParam.productID);
        map.put("productName", payParam.productName);
        map.put("productDesc", payParam.productDesc);
        // Scaled to fen and rounded to a whole number; for example, 6.0 becomes "600", and 0.1
        // becomes "10" even though 0.1 * 100 is slightly above 10 in double arithmetic.
        map.put("money", Math.round(money * 100) + "");
        SDKGYLNManager.getInstance().pay(map,new PayCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                MgLog.msgTag(TAG,"支付成功");
                if (onPayCallback != null)
                    onPayCallback.paySuccess(1,"支付成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                MgLog.msgTag(TAG,"onFailure");
                // Every failure is reported as -999 with the SDK message, and the SDK's own code
                // is dropped.
                if (onPayCallback != null)
                    onPayCallback.payError(-999,msg);
            }
        });
    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback callback) {
        HashMap map = new HashMap();
        // Role fields are passed through as they are, while channelExt is always empty and
        // combat_number is fixed at "0".
        map.put("server_id", roleInfo.serverId);
        map.put("server_name", roleInfo.serverName);
        map.put("role_id", roleInfo.roleId);
        map.put("role_name", roleInfo.roleName);
        map.put("role_level", roleInfo.roleLevel);
        map.put("channelExt", "");
        map.put("combat_number", "0");
        // role_action is "1" for a newly created role and "2" otherwise, such as a level-up or
        // login report.
        map.put("role_action", roleInfo.isCreateRole ? "1" : "2");
        SDKGYLNManager.getInstance().setRoleInfo(map);
        // The upload callback reports success as soon as setRoleInfo returns, without checking any
        // result from the manager.
        if (callback != null) callback.upLoadSucced();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Forwarded unchanged, so the manager sees results for any activity it started through the
        // host activity.
        SDKGYLNManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void getVerifiedInfo(Context context, final OnVerifiedInfoCallback callback) {

    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed to the manager unchanged, with the activity argument left
        // out.
        SDKGYLNManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
