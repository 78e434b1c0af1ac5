/*
 * Unconditional log under the tag BraroNixSDK. msg logs at debug level or at a chosen priority,
 * and debug prefixes the message with the context's simple class name.
 */
package com.braronix.sdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's plain log.
 */
public class MLog {
    private static final String TAG = "BraroNixSDK";

    public static void msg(String msg) {
        msg(Log.DEBUG, msg);
    }

    public static void msg(int priority, String msg) {
        // String.valueOf makes a null message print as "null".
        Log.println(priority, TAG, String.valueOf(msg));
    }

    public static void debug(Context context, String msg) {
        Log.d(TAG, context.getClass().getSimpleName() + ": " + msg);
    }
}
