/* Stand-in for the ByteDance analytics SDK (outside code that can't be had here): it records the events given in the log. */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";
    private static final AppLog INSTANCE = new AppLog();
    private boolean started;

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static IAppLogInstance newInstance() {
        return new IAppLogInstance() {
        };
    }

    public static void init(Context context, InitConfig config, Context activity) {
        INSTANCE.started = true;
        Log.d(TAG, "init appId=" + config.appId + " channel=" + config.channel);
    }

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public boolean hasStarted() {
        return started;
    }

    public static void setUserUniqueID(String id) {
        Log.d(TAG, "user " + id);
    }
}
