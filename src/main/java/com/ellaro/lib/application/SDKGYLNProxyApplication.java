/*
 * Creates the channel's Application from the class named in the GYLN settings and drives it
 * alongside the host. The base context is attached once through the framework's non-public attach,
 * and onCreate and onConfigurationChanged are then passed on. Each method first fetches the
 * channel Application through channel(), and does nothing if it cannot be created.
 */
package com.ellaro.lib.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ellaro.lib.channel.bean.GYLNConfig;

import java.lang.reflect.Method;

/**
 * Lets a game's own Application carry the channel's: creates the Application class named by the
 * GYLN settings and forwards attachBaseContext, onCreate and onConfigurationChanged to it.
 */
public class SDKGYLNProxyApplication {
    private static final String TAG = "gyln_application";
    private final Application application;
    private Application channelApplication;
    private boolean attached;

    public SDKGYLNProxyApplication(Application application) {
        this.application = application;
    }

    /**
     * Created with the no-argument constructor; on failure the field stays null, so the next call
     * tries again.
     */
    private Application channel(Context context) {
        if (channelApplication == null) {
            try {
                String name = GYLNConfig.read(context).application;
                channelApplication = (Application) Class.forName(name).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "channel application", e);
            }
        }
        return channelApplication;
    }

    public void attachBaseContext(Context base) {
        Application channel = channel(base);
        // attached makes the framework attach run at most once per proxy.
        if (channel == null || attached) return;
        try {
            // attach is not public on Application, so it is found by reflection and made
            // accessible.
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(channel, base);
            attached = true;
        } catch (Exception e) {
            Log.e(TAG, "attachBaseContext", e);
        }
    }

    public void onCreate() {
        Application channel = channel(application);
        if (channel != null) channel.onCreate();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Application channel = channel(application);
        if (channel != null) channel.onConfigurationChanged(newConfig);
    }
}
