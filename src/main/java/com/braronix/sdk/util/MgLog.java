/*
 * Debug log under the tag BraroNix that prints only after setVisible(true); until then every call
 * is dropped.
 */
package com.braronix.sdk.util;

import android.util.Log;

/**
 * The SDK's switchable log: on when config.properties says log=true.
 */
public class MgLog {
    private static final String TAG = "BraroNix";
    private static boolean visible;

    public static void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    public static void msg(String msg) {
        msgTag(TAG, msg);
    }

    public static void msgTag(String tag, String msg) {
        // String.valueOf makes a null message print as "null".
        if (visible) Log.d(tag, String.valueOf(msg));
    }
}
