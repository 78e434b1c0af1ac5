/*
 * Phone-binding page: the PresenterFragment for its layout and BindPhoneFragmentPresenter.
 */
package com.braronix.sdk.ui;

/**
 * 绑定手机
 */
public class BindPhoneFragment extends PresenterFragment {
    public BindPhoneFragment() {
        super("braronix_layout_fragment_bind_phone", "BindPhoneFragmentPresenter");
    }
}
