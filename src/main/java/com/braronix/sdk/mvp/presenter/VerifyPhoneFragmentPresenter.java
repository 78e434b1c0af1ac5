/*
 * Drives a screen where the signed-in user's stored mobile number is shown read-only and confirmed
 * with an SMS code. onCreateView must run first: it binds the views, wires their listeners and
 * creates three child presenters that report back to this object as their view. Sending an SMS
 * goes through a captcha dialog and then starts a 60-second countdown on the send button, kept in
 * the shared mDisposable. A successful code check stops that countdown, asks whether the account
 * is real-name verified and finishes the host activity when it is; close and onDestroy also
 * dispose the countdown.
 */
package com.braronix.sdk.mvp.presenter;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.entity.UserInfo;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IVerifyPhoneFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.UserPresenter;
import com.braronix.sdk.mvp.presenter2.my.UserInfoPresenter;
import com.braronix.sdk.mvp.presenter2.my.VerifyPhonePresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.util.DialogUtil;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Acts both as the fragment's presenter and as the IUserView that the child presenters call for
 * toasts, context and closing.
 */
public class VerifyPhoneFragmentPresenter implements IVerifyPhoneFragmentPresenter, IViewContract.IUserView {

    private EditText mEtPhone;
    private EditText mVerifyCodeEt;
    private TextView mBindPhoneBindBtn;
    private ImageView mCaptchaImageView;
    private Fragment mFragment;
    /**
     * Subscription of the countdown from the latest successful SMS send; null until the first one.
     */
    private Disposable mDisposable;
    /**
     * Length of the countdown in seconds, and also the number of interval ticks taken.
     */
    private final int SEND_TIME = 60;
    private VerifyPhonePresenter mVerifyPhonePresenter;
    private UserPresenter mUserPresenter;
    private UserInfoPresenter userInfoPresenter;

    public VerifyPhoneFragmentPresenter() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreateView(Fragment fragment, View rootView, Bundle mSavedInstanceState) {
        // Stored first because getContext, showToast and close all reach the activity through this
        // fragment.
        this.mFragment = fragment;
        initView(fragment, rootView);
        // onDestroy calls detachView on all three child presenters without null checks, so it
        // relies on this having run.
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so the countdown consumer no longer updates the button after the
        // screen is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mVerifyPhonePresenter.detachView();
        mUserPresenter.detachView();
        userInfoPresenter.detachView();
    }

    private void initView(final Fragment fragment, View rootView) {
        mEtPhone = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_verify_phone_et_phone"));
        mVerifyCodeEt = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_verify_phone_et_verifyCode"));
        mBindPhoneBindBtn = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_verify_phone_btn"));
        mCaptchaImageView = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_captcha"));
        mBindPhoneBindBtn = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_verify_phone_btn"));

        final TextView sendSmsBtn = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_tv_verify_phone_sendsms"));

        // getUserInfo() is dereferenced directly, so it must not be null; only its inner userInfo
        // is checked before filling the number.
        UserInfo userInfo = UserManager.getInstance().getUserInfo().userInfo;
        if (userInfo != null) {
            mEtPhone.setText(userInfo.mobile);
        }
        // The number cannot be edited, and verifyPhone receives only the code, not this field's
        // text.
        mEtPhone.setEnabled(false);

        mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks the button on every text change, so it follows the code length as the
                // user types.
                mBindPhoneBindBtn.setEnabled(bindPhoneEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mBindPhoneBindBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerifyPhonePresenter.verifyPhone(mVerifyCodeEt.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            if (mDisposable != null) {
                                mDisposable.dispose();
                            }
                            // The countdown is stopped first, then the stored token is used to ask
                            // about real-name status; only a positive answer records it, hides the
                            // loading dialog and closes the screen, otherwise the screen stays
                            // open.
                            mUserPresenter.isRealName(UserManager.getInstance().getToken(getContext()), new OnInterfaceCalled() {
                                @Override
                                public void onCall(boolean isSucess) {
                                    if (isSucess) {
                                        UserManager.getInstance().setIsRealName(true);
                                        DialogUtil.hideLoading();
                                        close();
                                    }
                                }
                            });

                        }
                    }
                });
            }
        }));

        sendSmsBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captcha is collected before any SMS request; its confirm callback hands the
                // captcha and random value to sendSms.
                new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
                    @Override
                    public void confirm(String captcha, String random) {
                        sendSms(sendSmsBtn, captcha, random);
                    }
                }).show();
            }
        }));
    }

    private boolean bindPhoneEnable() {
        // Enabled only when the trimmed code is exactly six characters: " 12345 " trims to 5 and
        // disables the button, "123456" enables it.
        return mVerifyCodeEt.getText().toString() != null && mVerifyCodeEt.getText().toString().trim().length() == 6;
    }

    private void initPresenter() {
        mVerifyPhonePresenter = new VerifyPhonePresenter();
        mVerifyPhonePresenter.attachView(this);
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);
    }

    private void sendSms(final TextView sendSmsBtn, String captcha, String random) {
        mVerifyPhonePresenter.sendSms(captcha, random, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                if (isSucess) {
                    // On success the flatMap first disables the button, greys it and shows "60s",
                    // then switches to a one-second interval on the io scheduler limited to
                    // SEND_TIME ticks; observeOn moves every tick to the main thread so the
                    // consumer can touch the view.
                    Observable observable = Observable.just(true)
                            .flatMap(new Function<Object, ObservableSource<Long>>() {
                                @Override
                                public ObservableSource<Long> apply(Object aBoolean) throws Exception {
                                    if (aBoolean == null) {
                                        return null;
                                    }
                                    //禁用发送按钮
                                    RxView.enabled(sendSmsBtn).accept(false);
                                    sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));
                                    RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                                    return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                            .take(SEND_TIME)
                                            .map(new Function<Long, Long>() {
                                                @Override
                                                public Long apply(Long aLong) throws Exception {
                                                    // Ticks arrive as 0..59, so the remaining time runs
                                                    // 59, 58 … 0: tick 0 gives 60 - 1 = 59 and tick 59
                                                    // gives 0.
                                                    return SEND_TIME - (aLong + 1);
                                                }
                                            });
                                }
                            }).observeOn(AndroidSchedulers.mainThread());
                    Consumer<Long> consumer = new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Zero is the last tick; it restores the selector colour, re-enables
                            // the button and puts back the default label, while every other tick
                            // shows the remaining seconds in grey.
                            if (aLong == 0) {
                                sendSmsBtn.setTextColor(sendSmsBtn.getContext().getResources().getColorStateList(MResource.getIdByName(sendSmsBtn.getContext(), "color", "braronix_drawable_count_bg_selector")));
                                RxView.enabled(sendSmsBtn).accept(true);
                                RxTextView.text(sendSmsBtn).accept("发送验证码");
                            } else {
                                sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(sendSmsBtn.getContext(), "color", "braronix_color_gray99")));
                                RxTextView.text(sendSmsBtn).accept(aLong + "s");
                            }
                        }
                    };
                    // Kept so a successful verification, close or onDestroy can cancel the
                    // countdown.
                    mDisposable = observable.subscribe(consumer);
                }
            }
        });
    }

    /**
     * The loading and error callbacks do nothing here; the loading dialog is hidden through
     * DialogUtil in the real-name callback instead.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(String tip) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showErr() {
    }

    @Override
    public void showToast(String err) {
        // Shown on the host activity, so it needs the fragment to still be attached.
        Toast.makeText(mFragment.getActivity(), err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        // Returns the fragment's host activity, which is null while the fragment is not attached.
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Disposes the countdown before finishing the host activity so no tick reaches the button
        // afterwards.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mFragment.getActivity().finish();
    }
}
