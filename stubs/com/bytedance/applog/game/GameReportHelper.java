/* Stand-in for the ByteDance analytics SDK (outside code that can't be had here): it records the events given in the log. */
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        Log.d("AppLog", "register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean success, int amount) {
        Log.d("AppLog", "purchase " + type + " " + name + " " + channel + " " + currency + amount + " " + success);
    }
}
