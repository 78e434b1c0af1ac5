/*
 * Logs the user out and reports back through an OnInterfaceCalled callback.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Context;
import com.braronix.sdk.listener.OnInterfaceCalled;

public interface ILogoutPresenter {
    void logout(Context context, OnInterfaceCalled callback);
}
