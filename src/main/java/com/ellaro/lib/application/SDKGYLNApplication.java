/*
 * An Application base class that creates an SDKGYLNProxyApplication and forwards
 * attachBaseContext, onCreate and onConfigurationChanged to it, each after its own super call.
 */
package com.ellaro.lib.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A game's Application for the GYLN core: carries the channel's Application through
 * SDKGYLNProxyApplication.
 */
public class SDKGYLNApplication extends Application {
    private SDKGYLNProxyApplication proxyApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Created in the earliest callback, so it exists before onCreate or onConfigurationChanged
        // use it.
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
