/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    String getPayParams();

    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);

    void pay(Activity activity, String orderId, String productInfo, OrderInfo orderInfo, GameRoleInfo roleInfo);
}
