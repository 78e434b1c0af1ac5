/*
 * Binds the set-new-password fragment. It finds its views by resource name, and it enables the
 * submit button only when the first password passes `CheckUtils.isPassword` and the second matches
 * it after trimming. A click hands both trimmed values to `SettingNewPasswordPresenter`. The class
 * is also that presenter's view: it attaches itself in `onCreateView` and detaches in `onDestroy`,
 * and toasts, context and close all go through the host fragment's activity. A successful reset
 * moves on to the username login fragment.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.ViewManager;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.ISettingNewPasswordFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.SettingNewPasswordPresenter;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class SettingNewPasswordFragmentPresenter implements ISettingNewPasswordFragmentPresenter, IViewContract.IUserView {

    private final int SEND_TIME = 60;

    /**
     * `getContext`, `showToast` and `close` all use this fragment's activity, which is null once
     * the fragment is detached, so those calls are only valid while it is attached.
     */
    private Fragment mFragment;
    private EditText mPasswordEt;
    private EditText mRePasswordEt;
    private TextView mSettingPasswordBtn;
    /**
     * Created in `initPresenter`. `onDestroy` dereferences it, so `onCreateView` must have run
     * before `onDestroy`.
     */
    private SettingNewPasswordPresenter mSettingNewPasswordPresenter;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        initView(fragment, view);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        mSettingNewPasswordPresenter.detachView();
    }

    private void initView(final Fragment fragment, View view) {
        // IDs are resolved by name at runtime through `MResource` instead of generated constants,
        // so renaming a layout id breaks these lookups without any compile error.
        mPasswordEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_password_et"));
        mRePasswordEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_password_et_resetting"));
        mSettingPasswordBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_password_btn"));
        TextView mLoginTv = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_btn_to_login"));
        ImageView mBackIv = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_password_back"));

        mLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation goes through `ViewManager` by fragment class name, with the view's
                // context cast to `Activity`.
                ViewManager.startFragment((Activity) v.getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
            }
        });

        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always opens `RegisterPhoneFragment` rather than returning to whatever
                // screen came before.
                ViewManager.startFragment((Activity) v.getContext(), "com.braronix.sdk.ui.RegisterPhoneFragment");
            }
        });

        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers apply the same rule, so editing either field refreshes the button.
                // For example, "abc123" and " abc123 " enable it if `isPassword` accepts "abc123",
                // because both are trimmed before comparing.
                mSettingPasswordBtn.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mRePasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSettingPasswordBtn.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSettingPasswordBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed the same way as in the enable check, so the submitted values are exactly
                // the ones that were validated.
                mSettingNewPasswordPresenter.reSettingPassword(mPasswordEt.getText().toString().trim(), mRePasswordEt.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        // Only success navigates. On failure the user stays on this screen with
                        // both fields intact.
                        if (isSucess) {
                            ViewManager.startFragment((Activity) getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
                        }
                    }
                });
            }
        }));
    }

    private boolean settingPasswordEnable() {
        // Only the first field is checked by `CheckUtils.isPassword`. The second must equal it
        // exactly after trimming.
        if (passwordEnable() && mPasswordEt.getText().toString().trim().equals(mRePasswordEt.getText().toString().trim())) {
            return true;
        }
        return false;
    }

    private boolean passwordEnable() {
        if (CheckUtils.isPassword(mPasswordEt.getText().toString().trim())) {
            return true;
        }
        return false;
    }

    private void initPresenter() {
        mSettingNewPasswordPresenter = new SettingNewPasswordPresenter();
        mSettingNewPasswordPresenter.attachView(this);
    }


    @Override
    public void showToast(String msg) {
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        mFragment.getActivity().finish();
    }

    /**
     * The loading and error hooks are empty, so presenter calls to them have no visible effect on
     * this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErr() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
