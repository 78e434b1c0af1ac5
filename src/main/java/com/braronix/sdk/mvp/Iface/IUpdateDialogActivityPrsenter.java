/*
 * Lifecycle hooks an activity forwards: creation with its saved state, and destruction.
 */
package com.braronix.sdk.mvp.Iface;

import android.app.Activity;
import android.os.Bundle;

public interface IUpdateDialogActivityPrsenter {
    void onPCreate(Activity activity, Bundle savedInstanceState);

    void onPDestroy();
}
