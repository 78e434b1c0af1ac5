/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public void callPlugin(Activity activity, int funcType, Object... params) {
        Log.d("QuickSDK", "callPlugin " + funcType + " " + Arrays.toString(params));
    }
}
