/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.notifier;

import android.util.Log;

/** What the host hears of a payment: it prints it. */
public class PayNotifier {
    private void print(String what) {
        Log.i("QuickSDK", "PayNotifier." + what);
    }

    public void onSuccess(String sdkOrderId, String cpOrderId, String extras) {
        print("onSuccess sdkOrderId=" + sdkOrderId + " cpOrderId=" + cpOrderId + " extras=" + extras);
    }

    public void onFailed(String cpOrderId, String msg, String trace) {
        print("onFailed cpOrderId=" + cpOrderId + " " + msg);
    }

    public void onCancel(String cpOrderId) {
        print("onCancel cpOrderId=" + cpOrderId);
    }
}
