/* Stand-in for the Game8U channel SDK (outside code that can't be had here): its Application base. */
package com.junyu.sdk;

import android.app.Application;
import android.util.Log;

public class MultiApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(Game8USDK.TAG, "MultiApplication onCreate");
    }
}
