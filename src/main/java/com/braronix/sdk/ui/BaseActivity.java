/*
 * A FragmentActivity that a presenter drives as its IBaseView. Loading calls go to DialogUtil with
 * this activity, toasts are short, close finishes the activity, and getContext returns the
 * activity itself.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.braronix.sdk.mvp.Iface.IBaseView;
import com.braronix.sdk.util.DialogUtil;

/**
 * An SDK screen that a presenter drives: loading dialog, toasts, close.
 */
public class BaseActivity extends FragmentActivity implements IBaseView {
    @Override
    public void showLoading() {
        DialogUtil.showLoading(this);
    }

    @Override
    public void showLoading(String msg) {
        DialogUtil.showLoading(this, msg);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideLoading();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing here; a subclass must override it to show an error.
     */
    @Override
    public void showErr() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }
}
