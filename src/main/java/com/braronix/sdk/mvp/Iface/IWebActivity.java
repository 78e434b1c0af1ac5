/*
 * Activity callbacks forwarded to a presenter: create, resume, restart, destroy, back press and
 * key presses, the last returning a boolean as Activity.onKeyDown does.
 */
package com.braronix.sdk.mvp.Iface;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IWebActivity {
    void onPCreate(Activity activity, Bundle savedInstanceState);

    void onPResume();

    void onPDestroy();

    void onPRestart();

    void onPBackPressed();

    boolean onPKeyDown(int keyCode, KeyEvent event);
}
