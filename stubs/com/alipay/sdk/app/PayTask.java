/*
 * Stand-in for the Alipay app payment SDK (a billing service that can't be had here): there is no
 * Alipay app on this machine, so a payment is cancelled (resultStatus 6001) unless a test's own
 * call set setPaid(true).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.d("Alipay", "pay " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "支付成功" : "用户取消");
        return result;
    }
}
