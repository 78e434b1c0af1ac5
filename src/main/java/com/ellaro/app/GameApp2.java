/*
 * Application that forwards its lifecycle to an SDKGYLNProxyApplication: the proxy is built in
 * attachBaseContext, then receives attachBaseContext, onCreate and configuration changes, each
 * after the framework's own handling.
 */
package com.ellaro.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ellaro.lib.application.SDKGYLNProxyApplication;

public class GameApp2 extends Application {

    SDKGYLNProxyApplication proxyApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Created here because attachBaseContext runs before onCreate, and onCreate and
        // onConfigurationChanged both use the proxy without a null check.
        proxyApplication = new SDKGYLNProxyApplication(this);
        proxyApplication.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        proxyApplication.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        proxyApplication.onConfigurationChanged(newConfig);
    }
}
