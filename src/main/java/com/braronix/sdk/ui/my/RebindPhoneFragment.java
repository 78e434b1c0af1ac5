/*
 * Lets the user replace the bound mobile number in two phases that share one screen. In phase one
 * the field shows the current number read-only. The user requests a code through a captcha dialog,
 * enters it, and confirm asks the presenter to check it. On success nextInit sets isNext, which
 * switches every listener to phase two. There the user types a new number, requests a code for it
 * and confirms. The presenter then rebinds, broadcasts a refresh action and goes back. The resend
 * button is locked by a 60-second countdown held in mDisposable, which is cancelled on the phase
 * switch and on destroy.
 */
package com.braronix.sdk.ui.my;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.presenter2.my.RebindPhonePresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.CheckUtils;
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
 * 描述:更换手机号
 */
public class RebindPhoneFragment extends BaseFirstFragment {
    private ImageView backView;
    private EditText rebindPhoneView;
    private EditText verifyView;
    private TextView verifyCodeSendView;
    private TextView confirmView;
    /**
     * Subscription of the running resend countdown. It is set by countdown and disposed in
     * nextInit and onDestroy.
     */
    private Disposable mDisposable;
    /**
     * Countdown length in seconds. It is also the number of interval ticks taken.
     */
    private final int SEND_TIME = 60;
    /**
     * False while the old number is being verified and true after nextInit. The two text watchers
     * and the send and confirm click handlers branch on it.
     */
    private boolean isNext = false;
    /**
     * Created in initData, after the listeners that call it are attached; it is only used once
     * those listeners fire.
     */
    private RebindPhonePresenter presenter;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_rebind_phone"), null);
        return mContentView;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void initFragment() {
        // initView must run first, because initListener attaches listeners to the views it looks
        // up.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_rebind_phone_back"));
        rebindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_rebind_phone_num"));
        verifyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_verify"));
        verifyCodeSendView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_verify_code_send"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_rebind_phone_confirm"));

        // The watcher on this field is added later in initListener, so this prefill does not
        // trigger it.
        rebindPhoneView.setText(UserManager.getInstance().getUserInfo().userInfo.mobile);
        rebindPhoneView.setEnabled(false);
        confirmView.setText("下一步");
    }

    private void initListener() {
        verifyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In phase one the phone field holds the fixed old number, so only the code has to
                // be valid. In phase two both the code and the new number must pass.
                if (isNext) {
                    confirmView.setEnabled(verifyCodeEnable() && phoneEnable());
                } else {
                    confirmView.setEnabled(verifyCodeEnable());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rebindPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone field is disabled in phase one, so its edits only matter in phase two.
                if (isNext) {
                    confirmView.setEnabled(verifyCodeEnable() && phoneEnable());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));

        verifyCodeSendView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phase two sends the code to the newly typed number, phase one to the current
                // one.
                if (isNext) {
                    sendBindPhoneCode(verifyCodeSendView);
                } else {
                    sendUnbindPhoneCode(verifyCodeSendView);
                }

            }
        }));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNext) {
                    // Phase two passes the code and the new number together.
                    presenter.unbindPhone(verifyView.getText().toString().trim(), rebindPhoneView.getText().toString().trim(), new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean isSucess) {
                            if (isSucess) {
                                // Notifies any receiver registered for this action string so it
                                // can reload user data.
                                mContext.sendBroadcast(new Intent("com.action.my.refresh"));

                                ((FloatActivity) mContext).goChildFragmentBack();
                                // Fields are cleared after leaving so a reused fragment starts
                                // empty.
                                verifyView.setText("");
                                rebindPhoneView.setText("");
                            }
                        }
                    });
                } else {
                    // Phase one sends only the code; the number is already known to the presenter
                    // side.
                    presenter.checkUnbindPhoneCode(verifyView.getText().toString().trim(), new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean isSucess) {
                            if (isSucess) {
                                nextInit();
                            }
                        }
                    });
                }
            }
        }));
    }

    private void nextInit() {
        // Set before the setText calls below, so the watchers they fire already apply the
        // phase-two rule.
        isNext = true;
        verifyView.setText("");
        rebindPhoneView.setText("");
        rebindPhoneView.setEnabled(true);
        rebindPhoneView.requestFocus();
        confirmView.setText("确认绑定");
        // Disabled until a valid new number and a 6-character code are both entered.
        confirmView.setEnabled(false);
        // Restores the selector colour, because a phase-one countdown may have left the button
        // gray.
        verifyCodeSendView.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext, "color", "braronix_drawable_count_bg_selector")));
        try {
            // Stops the phase-one countdown so the user can request a code for the new number at
            // once, instead of waiting for the old timer.
            if (null != mDisposable) {
                mDisposable.dispose();
            }
            // These RxBinding consumers declare a thrown Exception, which is why this block is
            // wrapped in try/catch.
            RxView.enabled(verifyCodeSendView).accept(true);
            RxTextView.text(verifyCodeSendView).accept("发送验证码");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑手机，发送旧手机验证码
     */
    private void sendUnbindPhoneCode(final TextView sendSmsBtn) {
        // The countdown starts only if the presenter reports success. A failed send leaves the
        // button usable for a retry.
        new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
            @Override
            public void confirm(String captcha, String random) {
                presenter.unbindPhoneCode(captcha, random, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            countdown(sendSmsBtn);
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * 绑定手机，发送新手机发送验证码
     */
    private void sendBindPhoneCode(final TextView sendSmsBtn) {
        new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
            @Override
            public void confirm(String captcha, String random) {
                // The new number is read when the captcha is confirmed, not when the dialog opens.
                presenter.sendSms(rebindPhoneView.getText().toString().trim(), captcha, random, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            countdown(sendSmsBtn);
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * Example with SEND_TIME 60: the button is disabled at once, turns gray and shows "60s".
     * Interval ticks 0..59 then arrive once a second on the io scheduler. The map turns tick n
     * into 60-(n+1), so the labels run 59s down to 0, and 0 arrives about 60 seconds after the
     * start.
     */
    private void countdown(final TextView sendSmsBtn) {

        // Observable.just(true) makes flatMap run its setup exactly once, before the timer starts.
        mDisposable = Observable.just(true).flatMap(new Function<Object, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(Object o) throws Exception {
                if (null == o) {
                    return null;
                }
                RxView.enabled(sendSmsBtn).accept(false);
                sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "braronix_color_gray99")));
                RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                // take(SEND_TIME) ends the stream after 60 ticks, so the final value is 0.
                return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(SEND_TIME).map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return SEND_TIME - (aLong + 1);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // The last tick re-enables the button with its normal colour and text. Every other
                // tick just updates the remaining seconds.
                if (aLong == 0) {
                    sendSmsBtn.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext, "color", "braronix_drawable_count_bg_selector")));
                    RxView.enabled(sendSmsBtn).accept(true);
                    RxTextView.text(sendSmsBtn).accept("发送验证码");
                } else {
                    sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "braronix_color_gray99")));
                    RxTextView.text(sendSmsBtn).accept(aLong + "s");
                }
            }
        });
    }

    private boolean verifyCodeEnable() {
        // Exactly 6 characters after trimming. For example, "12345" or "1234567" keeps confirm
        // disabled.
        return verifyView.getText().toString().trim().length() == 6;
    }

    private boolean phoneEnable() {
        return CheckUtils.isPhone(rebindPhoneView.getText().toString().trim());
    }

    private void initData() {
        presenter = new RebindPhonePresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the countdown stops the subscriber from updating views after the fragment is
        // destroyed.
        presenter.detachView();
        if (null != mDisposable) {
            mDisposable.dispose();
        }
    }

    @Override
    public void closePageFragment() {

    }
}
