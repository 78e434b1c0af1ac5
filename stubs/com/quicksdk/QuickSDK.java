/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk;

import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.Notifier;
import com.quicksdk.notifier.PayNotifier;

public class QuickSDK {
    private static final QuickSDK INSTANCE = new QuickSDK();
    private final Notifier initNotifier = new Notifier("InitNotifier");
    private final Notifier logoutNotifier = new Notifier("LogoutNotifier");
    private final Notifier exitNotifier = new Notifier("ExitNotifier");
    private final LoginNotifier loginNotifier = new LoginNotifier("LoginNotifier");
    private final LoginNotifier switchAccountNotifier = new LoginNotifier("SwitchAccountNotifier");
    private final PayNotifier payNotifier = new PayNotifier();

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    public Notifier getInitNotifier() {
        return initNotifier;
    }

    public Notifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public Notifier getExitNotifier() {
        return exitNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public LoginNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }
}
