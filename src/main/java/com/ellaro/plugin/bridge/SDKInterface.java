package com.ellaro.plugin.bridge;

import android.os.Bundle;

/**
 * What a channel Platform reports back to the GYLN core.
 */
public interface SDKInterface {
    void initSuccess();

    void initFail();

    void loginResult(int code, String msg, Bundle bundle);

    void payResult(int code, String msg, Bundle bundle);

    void logoutResult(int code, String msg);

    void exitResult(int code);
}
