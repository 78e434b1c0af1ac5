/*
 * Runs the first step of phone registration: the user types a phone number, requests an SMS code
 * through a captcha dialog, then enters a six-character code before moving on. A
 * RegisterPhonePresenter sends the SMS. On success, a 60-second countdown locks the send button,
 * and its subscription is kept in mDisposable so a new countdown replaces the old one and
 * onDestroy can stop it. The next button copies the phone and code into Constants.PHONE and
 * Constants.VERIFY, which the password-setting step reads when it registers. onCreateView must run
 * first, since the listeners depend on mFragment and the presenter it creates.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.RegisterPhonePresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.Constants;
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

public class RegisterPhoneFragmentPresenter implements IRegisterPhoneFragmentPresenter, IViewContract.IUserView {
    private Fragment mFragment;
    private RegisterPhonePresenter mPhonePresenter;

    private TextView mPhoneLoginBtn;
    private EditText mValidCodeEt;
    private EditText mEtPhone;
    private CheckBox phoneRegisterCB;


    //发送时间
    private final int SEND_TIME = 60;
    /**
     * The live countdown subscription; it stays null until the first successful send, and the
     * phone watcher reads it to keep the send button disabled mid-countdown.
     */
    private Disposable mDisposable;


    @Override
    public void onCreateView(Fragment fragment, View parent, Bundle savedInstanceState) {
        // Set before initView because the checkbox listener and countdown read the context through
        // getContext(), which goes through this field.
        mFragment = fragment;
        initView(fragment, parent);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Disposing the countdown here stops further ticks from arriving after the screen is gone.
        mPhonePresenter.detachView();
        if (null != mDisposable) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from any request ticks the agreement box; setChecked runs the listener
        // below, which updates the drawable and the next button.
        if (resultCode == Activity.RESULT_OK) {
            phoneRegisterCB.setChecked(true);
        }
    }

    private void initView(final Fragment fragment, View parent) {
        mEtPhone = (parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_phone_register_et_phone")));
        mValidCodeEt = (parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_phone_register_et_verifyCode")));
        mPhoneLoginBtn = parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_phone_register_btn_login"));
        phoneRegisterCB = parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_phone_register_cb"));
        final TextView sendSmsBtn = parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_tv_phone_register_sendsms"));
        TextView toLoginBtn = parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_register_btn_to_login"));
        toLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the username login fragment by class name through ViewManager.
                ViewManager.startFragment((Activity) v.getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");

            }
        });
        phoneRegisterCB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    phoneRegisterCB.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_select"));
                } else {
                    phoneRegisterCB.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_noselect"));
                }
                // nextEnable does not include the box, so its state is enforced only in the click
                // handler.
                mPhoneLoginBtn.setEnabled(nextEnable());
            }
        });
        //添加输入监听器
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //设置发送验证码是否可用，倒计时中不可用
                sendSmsBtn.setEnabled(phoneEnable() && (mDisposable == null || mDisposable.isDisposed()));
                // The next button is recomputed alongside the send button, since nextEnable also
                // depends on the phone number.
                mPhoneLoginBtn.setEnabled(nextEnable());
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {

            }
        });
        mValidCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks on every code edit so the button follows the six-character rule.
                mPhoneLoginBtn.setEnabled(nextEnable());
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {

            }
        });
        mPhoneLoginBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!phoneRegisterCB.isChecked()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                // These static fields carry the phone and code forward;
                // RegisterSettingPasswordFragmentPresenter reads them when it calls register.
                Constants.PHONE = mEtPhone.getText().toString().trim();
                Constants.VERIFY = mValidCodeEt.getText().toString().trim();

                ViewManager.startFragmentAddToBack(fragment, "com.braronix.sdk.ui.RegisterSettingPasswordFragment");
            }
        }));


        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap opens a single captcha dialog.
        RxView.clicks(sendSmsBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // No SMS request is made until the captcha dialog is confirmed.
                        new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
                            @Override
                            public void confirm(String captcha, String random) {
                                // The dialog's two confirm values are passed on as they are.
                                sendSms(sendSmsBtn, captcha, random);
                            }
                        }).show();
                    }
                });

    }

    private boolean nextEnable() {
        // Needs a valid phone plus a trimmed code of exactly 6 characters; "12345" or "1234567"
        // keeps the next button disabled.
        return phoneEnable() && mValidCodeEt.getText().toString().trim().length() == 6;
    }


    private boolean phoneEnable() {
        // Delegates the phone rule to CheckUtils.isPhone, applied to the trimmed text.
        return CheckUtils.isPhone(mEtPhone.getText().toString().trim());
    }


    private void initPresenter() {
        mPhonePresenter = new RegisterPhonePresenter();
        mPhonePresenter.attachView(this);
    }

    private void sendSms(final TextView sendSmsBtn, final String captcha, final String random) {
        // The phone text is sent as typed, together with the two captcha values; the countdown
        // starts only when the callback reports success, and on failure the button is left as it
        // was.
        mPhonePresenter.sendSms(mEtPhone.getText().toString(), captcha, random, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSuc) {
                if (isSuc) {
                    // The flatMap body runs once per subscription: it disables the button, greys
                    // the text and shows "60s" immediately, then switches to a one-second interval
                    // on the io scheduler.
                    Observable mIntervalObservable = Observable.just(true)
                            .flatMap(new Function<Object, ObservableSource<Long>>() {
                                @Override
                                public ObservableSource<Long> apply(Object o) throws Exception {
                                    if (o == null) return null;
                                    RxView.enabled(sendSmsBtn).accept(false);
                                    sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));
                                    RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                                    // Trace: the interval emits 0, 1, 2, … and take(60) stops
                                    // after sixty ticks; the map turns tick n into 60-(n+1). The
                                    // label therefore reads 59s after one second and reaches 0 on
                                    // the sixtieth tick.
                                    return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                            .take(SEND_TIME)
                                            .map(new Function<Long, Long>() {
                                                @Override
                                                public Long apply(Long aLong) throws Exception {
                                                    return SEND_TIME - (aLong + 1);
                                                }
                                            });
                                }
                            }).observeOn(AndroidSchedulers.mainThread());

                    Consumer<Long> o = new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Ticks that arrive after the presenter has detached its view, or when
                            // the button has no context, are ignored.
                            if (mPhonePresenter.isViewAttached() && sendSmsBtn.getContext() != null) {
                                // At 0 the selector colour, the enabled state and the send-code
                                // label are restored; any other value keeps the grey text and
                                // shows the remaining seconds.
                                if (0 == aLong) {
                                    sendSmsBtn.setTextColor(getContext().getResources().getColorStateList(MResource.getIdByName(getContext(), "color", "braronix_drawable_count_bg_selector")));
                                    RxView.enabled(sendSmsBtn).accept(true);
                                    RxTextView.text(sendSmsBtn).accept("发送验证码");
                                } else {
                                    sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));
                                    RxTextView.text(sendSmsBtn).accept(aLong + "s");
                                }
                            }
                        }
                    };
                    // Any earlier countdown is disposed before replacing it, so only one timer
                    // writes the label at a time.
                    if (null != mDisposable) {
                        mDisposable.dispose();
                    }
                    mDisposable = mIntervalObservable.subscribe(o);
                }
            }
        });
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
        // Returns the host activity, which is also used for colour and drawable lookups in the
        // listeners.
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Finishes the entire host activity.
        mFragment.getActivity().finish();
    }
}
