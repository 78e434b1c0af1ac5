/*
 * Receives a broadcast with action "aoy.wx.BroadcastRecevier" and maps its integer "code" extra
 * onto the listener. Code 0 goes to onSuccess, -2 goes to onCancel, and any other value, including
 * a missing extra read as -1, goes to onError with the "message" extra. Other actions are ignored,
 * and no callback runs while no listener is set or after recycleListener clears it.
 */
package com.braronix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PayReceiver extends BroadcastReceiver {
    private static final int PACKAGE_NAME_START_INDEX = 8;
    private onPayInfoListener mListener;

    public interface onPayInfoListener {
        void onCancel();

        void onError(String str);

        void onSuccess(Context context);
    }

    public void setOnPayInfoListener(onPayInfoListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            System.out.println("Thread =" + Thread.currentThread().getName());
            String action = intent.getAction();

            if (action.equals("aoy.wx.BroadcastRecevier")) {

                int code = intent.getIntExtra("code", -1);
                String message = intent.getStringExtra("message");

                if (code == 0) {
                    if (mListener != null) {
                        mListener.onSuccess(context);
                    }
                } else if (code == -2) {
                    if (mListener != null) {
                        mListener.onCancel();
                        System.out.println("pay");

                    }
                } else {
                    if (mListener != null) {
                        // message is null when the sender left out that extra.
                        mListener.onError(message);
                    }
                }
            }
        }
    }

    public void recycleListener() {
        mListener = null;
    }

}
