/*
 * Auto-login page: the PresenterFragment for the auto-login layout and AutoLoginFragmentPresenter.
 */
package com.braronix.sdk.ui;

/**
 * 自动登录
 */
public class AutoLoginFragment extends PresenterFragment {
    public AutoLoginFragment() {
        super("braronix_layout_fragment_auto_login", "AutoLoginFragmentPresenter");
    }
}
