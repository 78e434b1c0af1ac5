/*
 * Phone registration, password step: the PresenterFragment for its layout and
 * RegisterSettingPasswordFragmentPresenter.
 */
package com.braronix.sdk.ui;

/**
 * 手机注册：设置密码
 */
public class RegisterSettingPasswordFragment extends PresenterFragment {
    public RegisterSettingPasswordFragment() {
        super("braronix_layout_fragment_register_setting_password", "RegisterSettingPasswordFragmentPresenter");
    }
}
