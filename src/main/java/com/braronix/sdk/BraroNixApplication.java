package com.braronix.sdk;

import android.app.Application;

/**
 * A game's Application for the SDK: starts BraroNixSDKManager and its channel.
 */
public class BraroNixApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BraroNixSDKManager.init(this);
        BraroNixSDKManager.getInstance().initApplication(this);
    }
}
