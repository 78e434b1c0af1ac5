/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/** What the host hears of a login or an account switch: it prints it. */
public class LoginNotifier extends Notifier {
    public LoginNotifier(String name) {
        super(name);
    }

    public void onSuccess(UserInfo userInfo) {
        print("onSuccess " + userInfo);
    }

    public void onCancel() {
        print("onCancel");
    }
}
