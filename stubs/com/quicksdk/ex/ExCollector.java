/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable e, ExNode node) {
        Log.e("QuickSDK", "error at " + node + ": " + e, e);
    }
}
