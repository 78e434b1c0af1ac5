/*
 * Connects the host game activity to the BraroNix SDK: it forwards most lifecycle and result
 * callbacks to the BraroNix SDK manager, and on each onCreate it registers a logout listener that
 * reports to UserAdapter. Two pieces of state link the methods. The application context saved in
 * onApplicationInit is later used by getResId and onNewIntent. The activity saved in onCreate is
 * later used by the permission and configuration callbacks. So onApplicationInit must run before
 * the first two, and onCreate before the other two. TAG is also set here, and the other adapters
 * copy it when they are built.
 */
package com.quicksdk.apiadapter.braronix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.listener.OnLogoutCallback;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * 这里说明下：此类可以在SDK Activity跳转时，得到各种状态。
 * 你可以在这里获取一些状态，并处理。当然在渠道对接中，如果不需要处理，没有必要动这里。
 */
public class ActivityAdapter implements IActivityAdapter {

    /**
     * Shared by getResId and onNewIntent. It is the application context set in onApplicationInit,
     * and it outlives the game activity.
     */
    private static Context mContext;
    /**
     * Stays empty until onApplicationInit runs; after that it is "channel." plus the configured
     * channel name, for example "channel.demo" for the name "demo".
     */
    public static String TAG = "";
    /**
     * Set only in onCreate; onRequestPermissionsResult and onConfigurationChanged pass it to the
     * SDK because their signatures carry no activity.
     */
    private Activity mActivity;

    //static
    public static int getResId(String psName, String psType) {
        // Requires onApplicationInit to have run first, because mContext is null until then; per
        // Android's getIdentifier, a name and type pair that is not found in the app package gives
        // 0.
        return mContext.getResources().getIdentifier(psName, psType, mContext.getPackageName());
    }

    /**
     * SDK 初始化回调.
     * 整个应用程序第一次初始化后回调
     */
    @Override
    public void onApplicationInit(Context context) {
        mContext = context;
        String channel = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        TAG = "channel." + channel;   //设置log tag
        Log.i(TAG, "onApplicationInit");

    }

    /**
     * 对应SDK Activity OnCreate方法
     */
    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
        BraroNixSDKManager.getInstance().onCreate(activity);
        // Registered again on every onCreate; a successful channel logout is passed on as
        // UserAdapter's logoutSuccessed.
        BraroNixSDKManager.getInstance().setUserLogoutCallback(new OnLogoutCallback() {
            @Override
            public void onSuccess() {
                // 这里是账号退出的回调
                UserAdapter.getInstance().logoutSuccessed();
            }
        });
        // Stored after the SDK calls, so the SDK's onCreate sees the new activity before the later
        // callbacks do.
        mActivity=activity;

    }

    /**
     * 对应SDK Activity onStart方法
     */
    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
        BraroNixSDKManager.getInstance().onResume(activity);
    }

    /**
     * 对应SDK Activity onPause方法
     */
    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
        BraroNixSDKManager.getInstance().onPause(activity);
    }

    /**
     * 对应SDK Activity onStop方法
     */
    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
        BraroNixSDKManager.getInstance().onStop(activity);
    }

    /**
     * 对应SDK Activity onRestart方法
     */
    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
        BraroNixSDKManager.getInstance().onRestart(activity);
    }

    /**
     * 对应SDK Activity onDestroy方法
     */
    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        BraroNixSDKManager.getInstance().onDestroy(activity);
    }

    /**
     * 对应SDK Activity onNewIntent方法
     */
    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        // Passes the application context instead of an activity, because this callback gives only
        // the intent.
        BraroNixSDKManager.getInstance().onNewIntent(mContext,intent);
    }

    public void attachBaseContext(Context base) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        BraroNixSDKManager.getInstance().onActivityResult(activity,requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle bundle) {

    }

    public void onRestoreInstanceState(Bundle bundle) {

    }

    /**
     * Only logs and returns null; the same applies to getResources below, and the two start
     * methods only log.
     */
    @Override
    public ClassLoader getClassLoader() {
        Log.d(TAG, "getClassLoader: ");
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        Log.d(TAG, "startActivity: ");
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Log.d(TAG, "startActivityForResult: ");
    }

    @Override
    public Resources getResources() {
        Log.d(TAG, "getResources: ");
        return null;
    }


    /**
     * 对应SDK Activity onRequestPermissionsResult方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
        // Uses the activity saved by the most recent onCreate.
        BraroNixSDKManager.getInstance().onRequestPermissionsResult(mActivity,requestCode,permissions,grantResults);
    }

    /**
     * 对应SDK Activity onConfigurationChanged方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Log.d(TAG, "onConfigurationChanged: ");
        BraroNixSDKManager.getInstance().onConfigurationChanged(mActivity,newConfig);
    }

    /**
     * 对应SDK Activity onWindowFocusChanged方法
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged: ");
    }

    ///// 单例对象
    private static class AdapterHolder {
        /**
         * Created once by the JVM the first time getInstance touches the holder class, which makes
         * the creation lazy and thread-safe without locking.
         */
        private static ActivityAdapter adapter = new ActivityAdapter();
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }

}
