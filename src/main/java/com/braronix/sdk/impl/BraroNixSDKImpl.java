/*
 * Declares the calls a game makes into the SDK. They cover setup (initApplication,
 * attachBaseContext, onCreate), account and payment actions that report back through callbacks,
 * and one forward for each Activity lifecycle, result and permission event. Every method takes the
 * game's Context or Activity. BraroNixApplication calls initApplication from the app's onCreate,
 * before any activity exists.
 */
package com.braronix.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import com.braronix.sdk.bean.RoleInfo;
import com.braronix.sdk.listener.OnAgreementClick;
import com.braronix.sdk.listener.OnExitCallback;
import com.braronix.sdk.listener.OnLoginCallback;
import com.braronix.sdk.listener.OnLogoutCallback;
import com.braronix.sdk.listener.OnPayCallback;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.PayParam;

/**
 * The game-facing contract: BraroNixSDKManager and each channel's com.qm.sdk.<channel>.BraroNixSDK.
 */
public interface BraroNixSDKImpl {
    /**
     * Receives the Application from BraroNixApplication.onCreate, right after
     * BraroNixSDKManager.init.
     */
    void initApplication(Context context);

    void attachBaseContext(Activity activity, Context context);

    void onCreate(Context context);

    void setAgreementClickCallBack(OnAgreementClick onAgreementClick);

    /**
     * The overload without a callback leaves result delivery to the implementation.
     */
    void login(Context context, boolean isShowQuickLogin);

    void login(Context context, boolean isShowQuickLogin, OnLoginCallback callback);

    void logout(Context context);

    void setUserLogoutCallback(OnLogoutCallback callback);

    /**
     * The outcome comes back through OnPayCallback's paySuccess or payError, each with a code and
     * message.
     */
    void pay(Context context, PayParam payParam, OnPayCallback callback);

    void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback callback);

    void getVerifiedInfo(Context context, OnVerifiedInfoCallback callback);

    void exit(Context context, OnExitCallback callback);

    void onStart(Context context);

    void onPause(Context context);

    void onResume(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onRestart(Context context);

    void onBackPressed(Context context);

    void onNewIntent(Context context, Intent intent);

    void onConfigurationChanged(Context context, Configuration configuration);

    /**
     * Carries the game activity's request code, so results with PAY_REQUEST_CODE from
     * ViewManager's pay pages can reach the SDK.
     */
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    /**
     * Passes on the permissions and grant arrays exactly as Android delivered them to the
     * activity.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
