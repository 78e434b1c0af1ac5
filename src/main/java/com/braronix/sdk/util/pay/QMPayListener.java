/*
 * The three outcomes of one payment; NativePayTask.toPay delivers exactly one of them, on the main
 * thread.
 */
package com.braronix.sdk.util.pay;

import java.util.Map;

public interface QMPayListener {
    void onPaySuccess(Map<String, String> result);

    void onPayError(int errorCode, String msg);

    void onPayCancel();
}
