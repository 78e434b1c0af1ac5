/*
 * Runs the last step of phone registration: the user enters a password twice and ticks the
 * agreement box. The button then calls RegisterPhonePresenter.register with the phone and code
 * that the previous step left in Constants.PHONE and Constants.VERIFY. The button is enabled only
 * while registerEnable holds, and it is recomputed on every edit of either field and every toggle
 * of the box. Back returns to the phone step and a link opens login, both through ViewManager.
 * onCreateView wires the views before creating the presenter, and onDestroy detaches it.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.RegisterPhonePresenter;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MResource;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RegisterSettingPasswordFragmentPresenter implements IRegisterPhoneFragmentPresenter, IViewContract.IUserView {
    private Fragment mFragment;
    private RegisterPhonePresenter mPhonePresenter;

    private TextView mPhoneLoginBtn;
    private EditText mRePasswordEt;
    private EditText mPasswordEt;
    private CheckBox phoneRegisterCB;

    @Override
    public void onCreateView(Fragment fragment, View parent, Bundle savedInstanceState) {
        // Set before initView because listeners read the context through getContext(), which goes
        // through this field.
        mFragment = fragment;
        initView(fragment, parent);
        initPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        mPhonePresenter.detachView();
    }


    private void initView(final Fragment fragment, final View parent) {
        mPasswordEt = (parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_setting_password_et_password")));
        mRePasswordEt = (parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_setting_password_et_resetting")));
        mPhoneLoginBtn = parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_setting_password_btn_login"));
        TextView toLoginBtn = parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_setting_password_btn_to_login"));
        ImageView backBtn = parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_setting_password_back"));
        // This layout's agreement box uses the same resource id name as the phone step's box.
        phoneRegisterCB = parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_phone_register_cb"));


        phoneRegisterCB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    phoneRegisterCB.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_select"));
                } else {
                    phoneRegisterCB.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_noselect"));
                }
                // Here the box is part of registerEnable, so unticking it disables the button at
                // once.
                mPhoneLoginBtn.setEnabled(registerEnable());

            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the phone step again by class name; Constants still holds whatever phone
                // and code were stored there.
                ViewManager.startFragment((Activity) v.getContext(), "com.braronix.sdk.ui.RegisterPhoneFragment");
            }
        });
        toLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.startFragment((Activity) v.getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
            }
        });

        //添加输入监听器
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Either field's edit re-runs the full check, since the two passwords are compared
                // against each other.
                mPhoneLoginBtn.setEnabled(registerEnable());
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {

            }
        });
        mRePasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPhoneLoginBtn.setEnabled(registerEnable());
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {

            }
        });
        // Taps are throttled to one per second, so one tap sends one register request; clicks only
        // come through while the button is enabled, which is how registerEnable gates the request.
        com.jakewharton.rxbinding2.view.RxView.clicks(mPhoneLoginBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Arguments are phone, password, code. The password is sent trimmed, as
                        // it was checked against the confirm field.
                        mPhonePresenter.register(Constants.PHONE, mPasswordEt.getText().toString().trim(), Constants.VERIFY);
                    }
                });

    }

    private boolean registerEnable() {
        // Requires a valid password, equal trimmed entries and a ticked box. For example, "abc123"
        // and " abc123 " match after trimming, but "abc123" and "abc124" do not.
        return passwordEnable() && mPasswordEt.getText().toString().trim().equals(mRePasswordEt.getText().toString().trim()) && phoneRegisterCB.isChecked();
    }


    private boolean passwordEnable() {
        // The password rule itself lives in CheckUtils.isPassword, applied to the trimmed text.
        return CheckUtils.isPassword(mPasswordEt.getText().toString().trim());
    }

    private void initPresenter() {
        mPhonePresenter = new RegisterPhonePresenter();
        // Created after the views; the click subscription only reads mPhonePresenter when tapped.
        mPhonePresenter.attachView(this);
    }


    @Override
    public void showErr() {

    }

    //显示Toast
    @Override
    public void showToast(String err) {
        // Shown on the fragment's host activity.
        Toast.makeText(mFragment.getActivity(), err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String err) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is also used for the checkbox drawable lookups.
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Finishes the entire host activity, not only this fragment.
        mFragment.getActivity().finish();
    }
}
