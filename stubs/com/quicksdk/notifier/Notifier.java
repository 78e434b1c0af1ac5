/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.notifier;

import android.util.Log;

/** What the host hears of init, logout and exit: it prints it. */
public class Notifier {
    final String name;

    public Notifier(String name) {
        this.name = name;
    }

    void print(String what) {
        Log.i("QuickSDK", name + "." + what);
    }

    public void onSuccess() {
        print("onSuccess");
    }

    public void onFailed(String msg, String trace) {
        print("onFailed " + msg);
    }
}
