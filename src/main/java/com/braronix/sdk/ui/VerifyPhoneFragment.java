/*
 * New-device phone verification: the PresenterFragment for its layout and
 * VerifyPhoneFragmentPresenter.
 */
package com.braronix.sdk.ui;

/**
 * 新设备手机验证
 */
public class VerifyPhoneFragment extends PresenterFragment {
    public VerifyPhoneFragment() {
        super("braronix_layout_fragment_verify_phone", "VerifyPhoneFragmentPresenter");
    }
}
