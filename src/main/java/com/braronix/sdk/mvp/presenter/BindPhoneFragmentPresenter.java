/*
 * Drives the phone-binding screen: the user enters a phone number, passes a captcha dialog to
 * request an SMS code, then submits the six-digit code to bind. Text watchers keep the send and
 * bind buttons enabled only while the input is valid. A successful send starts a 60-second button
 * countdown, held in mDisposable. Three presenters share this object as their view:
 * BindPhonePresenter for SMS and binding, UserPresenter for the real-name check after binding or
 * skipping, and UserInfoPresenter to hide the skip option for accounts already bound. onDestroy
 * and close dispose the countdown so it stops updating the button.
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
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IBindPhoneFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.UserPresenter;
import com.braronix.sdk.mvp.presenter2.my.BindPhonePresenter;
import com.braronix.sdk.mvp.presenter2.my.UserInfoPresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.DialogUtil;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BindPhoneFragmentPresenter implements IBindPhoneFragmentPresenter, IViewContract.IUserView {

    private Fragment mFragment;
    private EditText mVerifyCodeEt;
    private EditText mEtPhone;
    private UserPresenter mUserPresenter;
    private Disposable mDisposable;
    /**
     * Length of the resend countdown in seconds, and also the number of interval ticks taken.
     */
    private final int SEND_TIME = 60;
    private ImageView mCaptchaImageView;
    private BindPhonePresenter mBindPhonePresenter;
    private TextView mBindPhoneBindBtn;
    private TextView skipTv;
    private UserInfoPresenter userInfoPresenter;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        initView(fragment, view);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so its main-thread callbacks no longer touch the button after
        // the screen goes away.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Expects initPresenter to have run in onCreateView, because the three presenters are null
        // before that.
        mBindPhonePresenter.detachView();
        mUserPresenter.detachView();
        userInfoPresenter.detachView();
    }

    private void initView(final Fragment fragment, View view) {
        mEtPhone = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_bind_phone_et_phone"));
        mVerifyCodeEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_bind_phone_et_verifyCode"));
        mBindPhoneBindBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_bind_phone_btn"));
        mCaptchaImageView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_captcha"));
        mBindPhoneBindBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_bind_phone_btn"));
        final TextView sendSmsBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_tv_bind_phone_sendsms"));
        skipTv = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_bind_phone_skip"));
        // Skipping still needs the real-name check to succeed. Only then is the flag set and the
        // screen closed; otherwise the user stays here.
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserPresenter.isRealName(UserManager.getInstance().getToken(getContext()), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            DialogUtil.hideLoading();
                            UserManager.getInstance().setIsRealName(true);
                            close();
                        }
                    }
                });
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each phone edit re-evaluates both buttons, since a valid phone is a condition
                // for sending and for binding.
                if (phoneEnable()) {
                    sendSmsBtn.setEnabled(true);
                } else {
                    sendSmsBtn.setEnabled(false);
                }
                mBindPhoneBindBtn.setEnabled(bindPhoneEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The code field affects only the bind button, because sending depends on the
                // phone alone.
                mBindPhoneBindBtn.setEnabled(bindPhoneEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBindPhoneBindBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, matching how bindPhoneEnable validated them.
                mBindPhonePresenter.bindPhone(mEtPhone.getText().toString().trim(), mVerifyCodeEt.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            if (mDisposable != null) {
                                // A successful bind disposes the countdown so the send button
                                // stops receiving ticks.
                                mDisposable.dispose();
                            }
                            mUserPresenter.isRealName(UserManager.getInstance().getToken(getContext()), new OnInterfaceCalled() {
                                @Override
                                public void onCall(boolean isSucess) {
                                    // The loading dialog is hidden whatever the real-name result,
                                    // while the flag is set only on success.
                                    DialogUtil.hideLoading();
                                    if (isSucess) {
                                        UserManager.getInstance().setIsRealName(true);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }));
        sendSmsBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            // No SMS request is made until the captcha dialog confirms. Its captcha text and
            // random value are passed straight into sendSms.
            @Override
            public void onClick(View v) {
                //发送验证码前先弹出图形验证
                CaptchaDialog captchaDialog = new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
                    @Override
                    public void confirm(String captcha, String random) {
                        sendSms(sendSmsBtn, captcha, random);
                    }
                });
                captchaDialog.show();
            }
        }));
    }

    /**
     * Bind is allowed only for a valid phone and a code of exactly 6 characters after trimming, so
     * "12345" or "1234567" keeps the button disabled.
     */
    private boolean bindPhoneEnable() {

        return phoneEnable() && mVerifyCodeEt.getText().toString().trim().length() == 6;
    }

    private boolean phoneEnable() {

        return CheckUtils.isPhone(mEtPhone.getText().toString().trim());
    }

    private void initPresenter() {
        mBindPhonePresenter = new BindPhonePresenter();
        mBindPhonePresenter.attachView(this);
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);
        userInfoPresenter =new UserInfoPresenter();
        userInfoPresenter.attachView(this);
        // When the loaded user info shows a bound mobile, the skip link is hidden with INVISIBLE,
        // which keeps its layout space, and is disabled. On failure it stays usable.
        userInfoPresenter.getUserInfo(new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                if (isSucess){
                    if (UserManager.getInstance().getUserInfo().isBindMobile()){
                        skipTv.setVisibility(View.INVISIBLE);
                        skipTv.setEnabled(false);
                    }
                }
            }
        });
    }


    /**
     * Requests the SMS for the trimmed phone. The countdown starts only on success, so a failed
     * request leaves the button enabled.
     */
    private void sendSms(final TextView sendSmsBtn, String captcha, String random) {
        mBindPhonePresenter.sendSms(mEtPhone.getText().toString().trim(), captcha, random, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                if (isSucess) {
                    // flatMap first puts the button into its waiting state showing "60s", then
                    // returns a one-second interval on the io scheduler limited to SEND_TIME
                    // ticks. observeOn moves each tick back to the main thread for the view
                    // updates.
                    Observable<Long> countdown = Observable.just(true)
                            .flatMap(new Function<Object, Observable<Long>>() {
                                @Override
                                public Observable<Long> apply(Object o) throws Exception {
                                    if (o == null) {
                                        return null;
                                    }
                                    RxView.enabled(sendSmsBtn).accept(false);
                                    sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));
                                    RxTextView.text(sendSmsBtn).accept("60s");
                                    return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                            .take(SEND_TIME)
                                            .map(new Function<Long, Long>() {
                                                @Override
                                                public Long apply(Long aLong) throws Exception {
                                                    // Tick index n maps to SEND_TIME − (n + 1): index 0
                                                    // gives 59 and index 59 gives 0. The labels
                                                    // therefore run 59s down to 1s, and then 0 resets
                                                    // the button.
                                                    return SEND_TIME - (aLong + 1);
                                                }
                                            });
                                }
                            }).observeOn(AndroidSchedulers.mainThread());
                    Consumer<Long> consumerCountDown = new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Zero is the last emission, 60 seconds in: the button gets its
                            // selector colors back, is enabled, and shows its original label.
                            if (aLong == 0) {
                                sendSmsBtn.setTextColor(sendSmsBtn.getContext().getResources().getColorStateList(MResource.getIdByName(sendSmsBtn.getContext(), "color", "braronix_drawable_count_bg_selector")));
                                RxView.enabled(sendSmsBtn).accept(true);//重新设置按钮可用
                                RxTextView.text(sendSmsBtn).accept("发送验证码");//重新设置按钮文字
                            } else {
                                sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(sendSmsBtn.getContext(), "color", "braronix_color_gray99")));
                                RxTextView.text(sendSmsBtn).accept(aLong + "s");//重新设置按钮文字
                            }
                        }
                    };
                    // Kept so that onDestroy, close and a successful bind can stop the countdown.
                    mDisposable = countdown.subscribe(consumerCountDown);

                }
            }
        });
    }


    /**
     * The four status callbacks are empty, so presenter loading and error calls show nothing here.
     * The skip and bind flows hide the shared loading dialog themselves through
     * DialogUtil.hideLoading.
     */
    @Override
    public void showErr() {

    }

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
    public void showToast(String msg) {
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Disposing before finishing stops the countdown from updating a button on an activity
        // that is being finished.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mFragment.getActivity().finish();
    }


    /**
     * Activity results are ignored by this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
