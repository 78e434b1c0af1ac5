/*
 * Runs the screen where a user binds a phone number. The confirm button is enabled only while the
 * code field holds exactly 6 characters and the phone passes CheckUtils.isPhone. Tapping send
 * opens a captcha dialog, then asks BindPhonePresenter to send an SMS, and starts a 60-second
 * countdown on the send button when that succeeds. Confirm calls bindPhone; on success it
 * broadcasts "com.action.my.refresh", which MyCenterFragment listens for to reload user info, then
 * goes back and clears both fields. onDestroy detaches the presenter and disposes the countdown
 * subscription.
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
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.presenter2.my.BindPhonePresenter;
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

public class MyBindPhoneFragment extends BaseFirstFragment {
    /**
     * Countdown length in seconds. It sets both the first label shown ("60s") and how many ticks
     * the interval emits.
     */
    private final int SEND_TIME = 60;

    private ImageView backView;
    private EditText bindPhoneView;
    private EditText verifyView;
    private TextView verifyCodeSendView;
    private TextView confirmView;
    private BindPhonePresenter presenter;
    @Override
    public View getContentView() {
        // Kept in mContentView as well as returned, because initView finds every child view
        // through it.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout","braronix_layout_fragment_float_bind_phone"),null);
        return mContentView;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void initFragment() {
        // Views must exist before initListener attaches to them. The presenter is created last but
        // is only used inside click handlers, so it is ready before any click.
        initView();
        initListener();
        initData();
    }

    @Override
    public void closePageFragment() {

    }
    private void initView(){
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_bind_phone_back"));
        bindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_bind_phone_num"));
        verifyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_verify"));
        verifyCodeSendView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_verify_code_send"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_bind_phone_confirm"));
        verifyView.setText("");

    }
    private void initListener(){
        verifyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers recompute the same two checks, so editing either field
                // re-evaluates both. For example, a valid phone with code "12345" leaves confirm
                // disabled; typing a sixth character enables it.
                confirmView.setEnabled(verifyCodeEnable()&&phoneEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bindPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmView.setEnabled(verifyCodeEnable()&&phoneEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));
        verifyCodeSendView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBindPhoneCode(verifyCodeSendView);
            }
        }));
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed here, matching how verifyCodeEnable and phoneEnable
                // judged them.
                presenter.bindPhone(bindPhoneView.getText().toString().trim(), verifyView.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess){
                            // Signals MyCenterFragment's receiver to reload user info, so its
                            // phone row shows the new number after going back.
                            mContext.sendBroadcast(new Intent("com.action.my.refresh"));
                            ((FloatActivity)mContext).goChildFragmentBack();
                            // Fields are cleared after navigating back, so a reused instance
                            // starts empty.
                            verifyView.setText("");
                            bindPhoneView.setText("");
                        }
                    }
                });
            }
        }));

    }
    /**
     * The phone number is read when the captcha is confirmed, not when the send button is pressed.
     * Edits made while the dialog is open are therefore what gets sent.
     */
    private void sendBindPhoneCode(final TextView sendSmsBtn) {
        CaptchaDialog captchaDialog = new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
            @Override
            public void confirm(String captcha, String random) {
                presenter.sendSms(bindPhoneView.getText().toString().trim(), captcha, random, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean result) {
                        if(result) {
                            // The countdown starts only on success, so a failed send leaves the
                            // button enabled for another try.
                            countdown(sendSmsBtn);
                        }

                    }
                });
            }
        });
        captchaDialog.show();
    }
    /**
     * Holds the current countdown subscription so onDestroy can stop its ticks.
     */
    private Disposable mDisposable;

    private void countdown(final TextView sendSmsBtn) {

        // Wrapping the setup in flatMap over just(true) makes it run at subscription time. It
        // disables the button, greys it and shows "60s", then switches to a one-second interval on
        // the io scheduler whose values are delivered on the main thread.
        mDisposable = Observable.just(true)
                .flatMap(new Function<Object, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Object o) throws Exception {
                        if (o == null) {
                            return null;
                        }
                        RxView.enabled(sendSmsBtn).accept(false);
                        sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(
                                mContext,"color","braronix_color_gray99")));
                        RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                        // take limits the interval to SEND_TIME ticks, so the stream completes on
                        // its own after 60 seconds.
                        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                .take(SEND_TIME)
                                .map(new Function<Long, Long>() {
                                    @Override
                                    public Long apply(Long aLong) throws Exception {
                                        // Converts the tick index to seconds left. The first tick
                                        // (index 0, after 1 s) gives 59, and the last (index 59,
                                        // after 60 s) gives 0.
                                        return SEND_TIME - (aLong + 1);
                                    }
                                });

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Zero arrives only on the final tick. It restores the selector colour,
                        // re-enables the button and resets the label; every other value just shows
                        // the remaining seconds.
                        if(aLong == 0) {
                            sendSmsBtn.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(
                                    mContext,"color","braronix_drawable_count_bg_selector")));
                            RxView.enabled(sendSmsBtn).accept(true);
                            RxTextView.text(sendSmsBtn).accept("发送验证码");
                        } else {
                            sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(
                                    mContext,"color","braronix_color_gray99")));
                            RxTextView.text(sendSmsBtn).accept(aLong + "s");
                        }

                    }
                });
    }

    private boolean verifyCodeEnable(){
        // Exactly 6 characters after trimming. Both 5 and 7 keep confirm disabled.
        return verifyView.getText().toString().trim().length()==6;
    }
    private boolean phoneEnable(){
        return CheckUtils.isPhone(bindPhoneView.getText().toString().trim());
    }
    private void initData() {
        presenter = new BindPhonePresenter();
        presenter.attachView(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval, so no later tick writes to the views of a destroyed
        // fragment.
        presenter.detachView();
        if (mDisposable!=null){
            mDisposable.dispose();
        }
    }
}
