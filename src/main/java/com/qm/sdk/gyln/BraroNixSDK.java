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
    private boolean isInit = false;
    private boolean isLogin = false;
    private Activity mActivity;
    private OnLoginCallback onLoginCallback;
    private OnLogoutCallback onLogoutCallback;
    private OnPayCallback onPayCallback;
    private OnAgreementClick onAgreementClick;
    private final String TAG = "channel_gyln";
    @Override
    public void initApplication(Context paramContext) {
        // paramContext must be an Application instance, or the cast throws ClassCastException.
        SDKGYLNProxyApplication proxyApplication = new SDKGYLNProxyApplication((Application) paramContext);
        proxyApplication.onCreate();
        proxyApplication.attachBaseContext(paramContext);
        MgLog.msgTag(TAG,"initApplication:");
    }

    @Override
    public void attachBaseContext(Activity paramActivity, Context paramContext) {

    }

    @Override
    public void onCreate(Context context) {
        // The context must be an Activity. It is cast here and again in initSDK.
        mActivity = (Activity) context;
        SDKGYLNManager.getInstance().initSDK((Activity) context,new OnInitListener() {
            @Override
            public void onSuccess() {
                isInit = true;
                MgLog.msgTag(TAG,"isInit:onSuccess");
                // Fires only after a successful init, and only if setAgreementClickCallBack ran
                // before onCreate.
                if(null != onAgreementClick)onAgreementClick.onClick();
            }
            @Override
            public void onFail(String message) {
                MgLog.msgTag(TAG,"初始化失败:" + message);
            }
        });

        SDKGYLNManager.getInstance().setOnLogoutListener(new OnLogoutListener() {
            @Override
            public void onLogoutResult(LogoutResult logoutResult) {
                // Only result code 1 counts as a logout. Any other code produces no callback.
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
            if (loginResult.getResultCode() != 1) {
                if (onLoginCallback != null)
                    onLoginCallback.onLoginFailure(loginResult.getResultCode(), loginResult.getResultMsg());
                return;
            }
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
            param.setCode(1);
            param.setVerify(true);
            isLogin = true;
            if (onLoginCallback != null)
                onLoginCallback.onLoginSuccess(param);
        }
    };

    @Override
    public void login(final Context paramContext, boolean paramBoolean, OnLoginCallback onLoginCallback) {
        // The callback from the latest login call is the one that receives the result.
        this.onLoginCallback = onLoginCallback;
        MgLog.msgTag(TAG,"login：>>");
        if(!isInit){
            MgLog.msgTag(TAG," init is no success");
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            Handler handler = new Handler();
            // Waits a fixed 2000 ms for init, then logs in without rechecking isInit.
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
    public void login(Context paramContext, boolean paramBoolean) {
    }

    @Override
    public void logout(Context paramContext) {
        SDKGYLNManager.getInstance().logout();
    }

    @Override
    public void setUserLogoutCallback(OnLogoutCallback callback) {
        onLogoutCallback = callback;
    }

    @Override
    public void onStart(Context paramContext) {

    }

    @Override
    public void onPause(Context paramContext) {

    }

    @Override
    public void onResume(Context paramContext) {

    }

    @Override
    public void onNewIntent(Context paramContext, Intent paramIntent) {

    }

    @Override
    public void onStop(Context paramContext) {

    }

    @Override
    public void onDestroy(Context paramContext) {

    }

    @Override
    public void onConfigurationChanged(Context paramContext, Configuration paramConfiguration) {

    }

    @Override
    public void exit(Context paramContext, final OnExitCallback paramOnExitCallback) {
        SDKGYLNManager.getInstance().exit(new OnExitListener() {
            @Override
            public void onSuccess() {
                MgLog.msgTag(TAG,"退出");
                // A confirmed exit logs out, which reaches onLogoutCallback through the listener
                // registered in onCreate.
                SDKGYLNManager.getInstance().logout();
                if (paramOnExitCallback != null) paramOnExitCallback.success();
            }

            @Override
            public void onFail(String s) {
                MgLog.msgTag(TAG,"取消退出");
                if (paramOnExitCallback != null) paramOnExitCallback.fail();
            }
        });
    }

    @Override
    public void onBackPressed(Context paramContext) {
        // Shows the same exit prompt, but a confirmation here does not log out.
        SDKGYLNManager.getInstance().exit(new OnExitListener() {
            @Override
            public void onSuccess() {
                MgLog.msgTag(TAG,"退出");
            }

            @Override
            public void onFail(String s) {
                MgLog.msgTag(TAG,"取消退出");
            }
        });
    }

    @Override
    public void pay(final Context paramContext, PayParam paramPayParam, final OnPayCallback onPayCallback) {
        this.onPayCallback = onPayCallback;
        // The amount is rounded by formatDouble before it is scaled to whole fen.
        double money = CheckUtils.formatDouble(paramPayParam.money);
        //价格转换为分，乘以100
        Map<String, String> map = new HashMap();
        map.put("cpOrderId", paramPayParam.attach);
        // An empty or null productID falls back to "1".
        map.put("productId", TextUtils.isEmpty(paramPayParam.productID) ? "1" : paramPayParam.productID);
        map.put("productName", paramPayParam.productName);
        map.put("productDesc", paramPayParam.productDesc);
        map.put("money", Math.round(money * 100) + "");
        SDKGYLNManager.getInstance().pay(map,new PayCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                MgLog.msgTag(TAG,"支付成功");
                if (onPayCallback != null)
                    onPayCallback.paySuccess(1,"支付成功");
            }

            @Override
            public void onFailure(int i, String s) {
                MgLog.msgTag(TAG,"onFailure");
                // Every failure is reported as -999 with the SDK message, and the SDK's own code i
                // is dropped.
                if (onPayCallback != null)
                    onPayCallback.payError(-999,s);
            }
        });
    }

    @Override
    public void updateGameRoleData(Context paramContext, RoleInfo paramRoleInfo, OnUploadCallback paramOnUploadCallback) {
        HashMap map = new HashMap();
        map.put("server_id", paramRoleInfo.serverId);
        map.put("server_name", paramRoleInfo.serverName);
        map.put("role_id", paramRoleInfo.roleId);
        map.put("role_name", paramRoleInfo.roleName);
        map.put("role_level", paramRoleInfo.roleLevel);
        // channelExt is always empty and combat_number is always "0". Only the role_action flag
        // varies.
        map.put("channelExt", "");
        map.put("combat_number", "0");
        // "1" marks role creation and "2" marks any other update.
        map.put("role_action", paramRoleInfo.isCreateRole ? "1" : "2");
        SDKGYLNManager.getInstance().setRoleInfo(map);
        if (paramOnUploadCallback != null) paramOnUploadCallback.upLoadSucced();
    }

    @Override
    public void onActivityResult(Context paramContext, int paramInt1, int paramInt2, Intent paramIntent) {
        // Forwarded so the channel SDK receives the results of the activities it started.
        SDKGYLNManager.getInstance().onActivityResult(paramInt1, paramInt2, paramIntent);
    }
    @Override
    public void getVerifiedInfo(Context paramContext, final OnVerifiedInfoCallback paramOnVerifiedInfoCallback) {

    }

    @Override
    public void onRestart(Context paramContext) {

    }

    @Override
    public void onRequestPermissionsResult(Activity paramActivity, int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt) {
        // Forwarded so the channel SDK can complete its own permission requests.
        SDKGYLNManager.getInstance().onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
    }
}
