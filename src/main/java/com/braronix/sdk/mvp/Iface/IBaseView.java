package com.braronix.sdk.mvp.Iface;

import android.content.Context;

/**
 * What a presenter asks of the screen it drives.
 */
public interface IBaseView {
    void showLoading();

    void showLoading(String msg);

    void hideLoading();

    void showToast(String msg);

    void showErr();

    Context getContext();

    void close();
}
