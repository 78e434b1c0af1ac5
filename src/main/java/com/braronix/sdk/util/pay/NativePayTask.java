/*
 * Runs a blocking Alipay payV2 call on a new thread, then posts the result map to the main thread.
 * There it maps resultStatus to exactly one QMPayListener callback. Each getInstance call builds a
 * new task bound to the given context, which must be an Activity.
 */
package com.braronix.sdk.util.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays through a payment app's SDK on a background thread and reports on the main thread:
 * resultStatus 9000 paid, 6001 cancelled, anything else an error.
 */
public class NativePayTask {
    public enum PayMode {
        ALIPAY
    }

    private final Activity activity;

    private NativePayTask(Activity activity) {
        this.activity = activity;
    }

    public static NativePayTask getInstance(Context context) {
        // The cast throws ClassCastException for a context that is not an Activity, such as the
        // application context.
        return new NativePayTask((Activity) context);
    }

    public void toPay(PayMode mode, final String orderParam, final QMPayListener listener) {
        // Bound to the main looper, so the listener runs on the main thread whichever thread
        // called toPay.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, which is why it runs off the main thread;
                // true asks the SDK to show its own loading UI.
                final Map<String, String> result = new PayTask(activity).payV2(orderParam, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        if ("9000".equals(status)) {
                            listener.onPaySuccess(result);
                        } else if ("6001".equals(status)) {
                            listener.onPayCancel();
                        } else {
                            int code;
                            try {
                                // Example: status "4000" gives onPayError(4000, memo). A missing
                                // or non-numeric status makes parseInt throw, which gives -1.
                                code = Integer.parseInt(status);
                            } catch (NumberFormatException e) {
                                code = -1;
                            }
                            listener.onPayError(code, result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}
