/*
 * Application subclass whose onCreate adds nothing beyond MultiApplication's own.
 */
package com.ellaro.lib.channel.api;

import com.junyu.sdk.MultiApplication;

public class SDK8UApplication extends MultiApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
