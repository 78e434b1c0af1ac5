/*
 * Minimal view a presenter drives: loading indicator, toast messages, closing.
 */
package com.braronix.sdk.mvp.Iface;

public interface IIPayBaseView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void close();
}
