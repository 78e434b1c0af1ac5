/*
 * Runs a forgot-password screen. The user enters a phone number, answers a captcha dialog to
 * request an SMS code, then submits the six-character code to move on to the new-password
 * fragment. Text watchers enable the send button only for a valid phone, and the next button only
 * for a valid phone plus a six-character code. After a successful send, userAccount chooses the
 * account from UserManager's user list and offers a picker when there are several, and setTime
 * starts a 60-second countdown on the send button. defaultPosition and userNumberEntity are shared
 * between the picker and the next button, which passes the chosen id to checkCode; onDestroy
 * detaches the presenter and disposes of the countdown.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.account.UserListEntity;
import com.braronix.sdk.bean.account.UserNumberEntity;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IForgetPasswordFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.ForgetPasswordPresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.ui.PopupWindowName;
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

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ForgetPasswordFragmentPresenter implements IForgetPasswordFragmentPresenter, IViewContract.IUserView {

    private EditText mEtPhone;              //电话号码
    private EditText mVerifyCodeEt;         //验证码
    private TextView mNextBtn;        //下一步按钮
    private TextView accountBtn;  //用户账号名称
    private Disposable mDisposable;
    private ForgetPasswordPresenter mForgetPasswordPresenter;
    private Fragment mFragment;
    /**
     * Countdown length in seconds: setTime shows "60s" at once and then counts down to 0.
     */
    private final int SEND_TIME = 60;

    public ForgetPasswordFragmentPresenter() {

    }

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        this.mFragment = fragment;
        initView(fragment, view);
        initPresenter();
    }


    @Override
    public void onDestroy() {
        mForgetPasswordPresenter.detachView();
        // mDisposable stays null until a code has been sent; disposing it stops the interval ticks
        // from updating the button after the screen is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void initView(final Fragment forgetPasswordFragment, View view) {

        mEtPhone = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_forget_password_et_phone"));
        mVerifyCodeEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_forget_password_et_vaildcode"));
        mNextBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_forget_password_btn_login"));
        accountBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_password_account"));
        final TextView sendSmsBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_tv_forget_password_sendsms"));
        TextView mToLoginBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_forget_password_btn_to_login"));
        mToLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login fragment by class name through ViewManager, casting the view's
                // context to Activity.
                ViewManager.startFragment((Activity) v.getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
            }
        });

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Phone edits update both buttons because bindPhoneEnable also requires a valid
                // phone; code edits update only the next button.
                sendSmsBtn.setEnabled(phoneEnable());
                mNextBtn.setEnabled(bindPhoneEnable());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mNextBtn.setEnabled(bindPhoneEnable());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mNextBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userNumberEntity is assigned in userAccount() after a successful SMS send, or by
                // the account picker. Its id identifies which account the code is checked for; with
                // no code sent there is none, and the server refuses the code.
                mForgetPasswordPresenter.checkCode(mEtPhone.getText().toString().trim(), mVerifyCodeEt.getText().toString().trim(), userNumberEntity == null ? "" : userNumberEntity.id, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        if (success) {
                            // Moves on to the new-password fragment only when the presenter
                            // reports the code as accepted; a rejected code leaves the user on
                            // this screen.
                            ViewManager.startFragment((Activity) getContext(), "com.braronix.sdk.ui.SettingNewPasswordFragment");
                        }
                    }
                });
            }
        }));

        // 发送验证码
        sendSmsBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No SMS goes out directly: the dialog first collects the captcha answer and its
                // id, and sendSms runs only when the dialog's confirm callback fires.
                new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
                    @Override
                    public void confirm(String code, String captchaId) {

                        sendSms(sendSmsBtn, code, captchaId);
                    }
                }).show();
            }
        }));

        accountBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reuses the list held by UserManager and opens with defaultPosition preselected;
                // a choice updates both shared fields and the button label.
                final List<UserNumberEntity> userEntity = UserManager.getInstance().getUserList().userEntity;
                PopupWindowName popupWindowName = new PopupWindowName(getContext());
                popupWindowName.load(userEntity, defaultPosition, new PopupWindowName.Callback() {
                    @Override
                    public void callback(String account, int position) {
                        defaultPosition = position;
                        userNumberEntity = userEntity.get(defaultPosition);
                        accountBtn.setText(account);
                    }
                });

                // PopupWindow offsets are in pixels, so the dropdown sits 20px left of and 20px
                // below accountBtn's bottom-left corner.
                popupWindowName.showAsDropDown(accountBtn, -20, 20);
            }
        }));


    }

    /**
     * 判断手机号是否符合要求并且短信验证码为6位
     */
    private boolean bindPhoneEnable() {
        // Example: with a valid phone, "123456" gives true and " 12345 " trims to five characters
        // and gives false; only the length is checked here, not whether the characters are digits.
        return phoneEnable() && mVerifyCodeEt.getText().toString().trim().length() == 6;
    }

    /**
     * 判断手机号是否符合要求
     */
    private boolean phoneEnable() {
        return CheckUtils.isPhone(mEtPhone.getText().toString().trim());
    }

    private void initPresenter() {
        mForgetPasswordPresenter = new ForgetPasswordPresenter();
        mForgetPasswordPresenter.attachView(this);
    }

    // 发送验证码
    private void sendSms(final TextView sendSmsBtn, String code, String captchaId) {
        // The presenter receives the trimmed phone plus the captcha answer and id; a failed send
        // leaves the account state and the button unchanged.
        mForgetPasswordPresenter.sendSms(mEtPhone.getText().toString().trim(), code, captchaId, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean success) {

                if (success) {
                    // The account is chosen before the countdown starts, so userNumberEntity is
                    // set by the time the next button can be used.
                    userAccount();
                    setTime(sendSmsBtn);
                }
            }
        });
    }

    /**
     * Kept across sends, so a later send or a reopened picker starts on the account chosen last.
     */
    private int defaultPosition = 0;
    private UserNumberEntity userNumberEntity;

    private void userAccount() {

        final UserListEntity userList = UserManager.getInstance().getUserList();
        // Assumes the returned user list is non-empty; the picked entry, 0 at first, is the account.
        // The account button and picker appear only when there are two or more accounts.
        userNumberEntity = userList.userEntity.get(defaultPosition);
        if (userList.userEntity.size() > 1) {
            accountBtn.setVisibility(View.VISIBLE);

            accountBtn.setText(userList.userEntity.get(defaultPosition).username);

            // The picker is posted 300 ms later on a Handler bound to the current thread's looper
            // and anchors to accountBtn, which was just made visible.
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    PopupWindowName popupWindowName = new PopupWindowName(getContext());
                    popupWindowName.load(userList.userEntity, defaultPosition, new PopupWindowName.Callback() {
                        @Override
                        public void callback(String account, int position) {
                            defaultPosition = position;
                            userNumberEntity = userList.userEntity.get(defaultPosition);
                            accountBtn.setText(account);
                        }
                    });
                    popupWindowName.showAsDropDown(accountBtn, -20, 20);
                }
            }, 300);

        } else {
            // With one account, index 0 is forced, overriding the earlier pick by defaultPosition,
            // which may be left over from a longer list.
            userNumberEntity = userList.userEntity.get(0);
        }
    }

    // 验证码发送后按钮倒计时
    private void setTime(final TextView sendSmsBtn) {
        // just(true) only starts the chain; the flatMap body disables the button, greys its text
        // and shows "60s" before the first tick.
        Observable<Object> next = Observable.just(true);
        Observable<Long> observable = next.flatMap(new Function<Object, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(Object next) throws Exception {

                if (next == null) {
                    return null;
                }

                RxView.enabled(sendSmsBtn).accept(false);
                sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));

                RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                // interval emits 0, 1, 2, … once a second on the io scheduler, and take(60) stops
                // after sixty ticks; map turns tick n into 60 - (n + 1), so the label reads 59s
                // after one second and 0 after sixty. The later observeOn moves these values to
                // the main thread before the consumer touches the view.
                return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(SEND_TIME).map(new io.reactivex.functions.Function<Long, Long>() {
                    @Override
                    public Long apply(Long increaseTime) throws Exception {
                        return SEND_TIME - (increaseTime + 1);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());

        Consumer<Long> resultConsumer = new Consumer<Long>() {
            @Override
            public void accept(Long timeLeftLong) throws Exception {
                // 0 is the last value emitted, so it restores the selector colour, the enabled
                // state and the original label.
                if (timeLeftLong == 0) {
                    sendSmsBtn.setTextColor(getContext().getResources().getColorStateList(MResource.getIdByName(getContext(), "color", "braronix_drawable_count_bg_selector")));
                    RxView.enabled(sendSmsBtn).accept(true);
                    RxTextView.text(sendSmsBtn).accept("发送验证码");
                } else {
                    sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));
                    RxTextView.text(sendSmsBtn).accept(timeLeftLong + "s");
                }
            }
        };

        // The subscription is kept so onDestroy can dispose of it.
        mDisposable = observable.subscribe(resultConsumer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        // Every context-dependent call in this class, including resource lookups in the countdown,
        // goes through the fragment's current activity.
        return mFragment.getActivity();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void close() {
        // This finishes the hosting activity rather than popping only this fragment.
        mFragment.getActivity().finish();
    }
}
