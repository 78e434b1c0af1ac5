/*
 * A plain Activity, not a FragmentActivity, that pay presenters drive as their IIPayBaseView.
 * Loading goes through DialogUtil, toasts are short, and close finishes the activity.
 */
package com.braronix.sdk.ui;

import android.app.Activity;
import android.widget.Toast;

import com.braronix.sdk.mvp.Iface.IIPayBaseView;
import com.braronix.sdk.util.DialogUtil;

/**
 * A pay screen that its presenter drives.
 */
public class BaseIPayNowActivity extends Activity implements IIPayBaseView {
    @Override
    public void showLoading() {
        DialogUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideLoading();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        finish();
    }
}
