/*
 * Drives phone-number registration for the SDK's account screens. It requests a register SMS code,
 * validates and submits the registration form, then checks whether the new account must complete
 * real-name certification. Each request runs on the RxJava IO scheduler and reports back on the
 * main thread. A successful register saves the session, notifies the static login listener, shows
 * the float view and chains into isRealName, which may chain into isLoginRealPop; the view is
 * closed when that chain invokes its callback.
 */
package com.braronix.sdk.mvp.presenter2.account;

import android.app.Activity;
import android.text.TextUtils;

import com.braronix.sdk.AppKwLogManager;
import com.braronix.sdk.AppLogManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.LoginPopupBean;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.entity.RealNameEntity;
import com.braronix.sdk.listener.LoginResult;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.presenter.SDKManagerPresenter;
import com.braronix.sdk.service.net.req.ReqIsVerified;
import com.braronix.sdk.service.net.req.ReqSendSms;
import com.braronix.sdk.service.net.req.ReqUserRegister;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatView;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.DialogUtil;
import com.braronix.sdk.util.MResource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterPhonePresenter extends BasePresenter {
    // 发送短信验证码
    public void sendSms(String mobile, String captcha, String random, final OnInterfaceCalled call) {
        // Builds the SMS request with the fixed "register" action. Captcha and random are passed
        // through unchecked. The channel id is read from the view's context, so a view must be
        // attached when this is called.
        ReqSendSms reqSendSms = new ReqSendSms();
        reqSendSms.action = "register";
        reqSendSms.mobile = mobile;
        reqSendSms.captcha = captcha;
        reqSendSms.random = random;
        reqSendSms.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().sendSms(reqSendSms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
                        // Both outcomes show a toast on the view, then report to the optional
                        // callback: true on success, false on failure. A null callback is allowed.
                        getView().showToast("短信已发送");
                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String code) {
                        getView().showToast(code);
                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });
    }

    //手机号码注册登录
    public void register(String username, String password, String smsCode) {
        // Validation runs in order and stops at the first failure, showing a localized toast
        // looked up by resource name: empty fields first, then phone format, then password length.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(smsCode)) {
            getView().showToast(getView().getContext().getString(MResource.getIdByName(getView().getContext(), "string", "braronix_string_phone_or_validcode_not_null")));
            return;
        }
        if (!CheckUtils.isPhone(username)) {
            getView().showToast(getView().getContext().getString(MResource.getIdByName(getView().getContext(), "string", "braronix_string_error_phone")));
            return;
        }

        // Password length must be 6 to 15 characters inclusive; for example, 5 or 16 characters
        // are rejected, while 6 and 15 pass.
        if (password.length() < 6 || password.length() > 15) {
            getView().showToast(getView().getContext().getString(MResource.getIdByName(getView().getContext(), "string", "braronix_string_error_pwd")));
            return;
        }

        // Loading is shown only after validation passes, so the early returns leave no spinner to
        // hide; both network outcomes hide it.
        getView().showLoading();

        // Declared final so the success callback can reuse the typed password when saving the
        // session.
        final ReqUserRegister phoneLogin = new ReqUserRegister();
        phoneLogin.username = username;
        phoneLogin.smsCode = smsCode;
        phoneLogin.password = password;
        phoneLogin.type = "mobile";
        phoneLogin.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().register(phoneLogin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserEntity> userEntityBaseResponse) {
                        // Saves the token, server username, typed password, sub-username and
                        // offline time. The login result hands the sub-username, not the username,
                        // to the listener, and the log managers record the register only when a
                        // listener is set.
                        UserEntity data = userEntityBaseResponse.data;
                        //保存数据
                        UserManager.getInstance().saveToken(getView().getContext(), false, data.token, data.username, phoneLogin.password, data.subUsername, data.offlinetime);
                        if (SDKManagerPresenter.loginListener != null) {
                            LoginResult loginResult = new LoginResult();
                            loginResult.token = data.token;
                            loginResult.username = data.subUsername;
                            AppLogManager.getInstance().register("wechat", true);
                            AppKwLogManager.getInstance().onRegister();
                            SDKManagerPresenter.loginListener.onSuccess(loginResult);
                        }
                        // Loading is hidden before the real-name check starts. The view is closed
                        // whenever that check calls back, whatever the success flag.
                        FloatView.getInstance().showFloat();
                        getView().hideLoading();
                        isRealName(data.token, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean success) {
                                getView().close();
                            }
                        });
                    }

                    @Override
                    public void onFail(String code) {
                        // Failures reach the listener with the fixed code -999 and the server's
                        // message, then the toast is shown and loading is hidden.
                        if (SDKManagerPresenter.loginListener != null) {
                            SDKManagerPresenter.loginListener.onError(-999, code);
                        }
                        getView().showToast(code);
                        getView().hideLoading();
                    }
                });
    }


    //判断是否有填写过真实姓名
    public void isRealName(String token, final OnInterfaceCalled callback) {
        // Kept final because the same token and channel are reused as the body of the popup check.
        final ReqIsVerified req = new ReqIsVerified();
        req.token = token;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().isVerified(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<RealNameEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<RealNameEntity> bean) {

                        // Any value other than 1 counts as unverified and asks the server whether
                        // to show certification. Only a verified account gets the success toast
                        // and a true callback.
                        if (bean.data.isVerified != 1) {
                            isLoginRealPop(req, callback);
                            DialogUtil.hideLoading();
                        } else {
                            if (!isViewAttached())
                                return;
                            getView().showToast("登录成功");
                            callback.onCall(true);

                        }

                    }

                    @Override
                    public void onFail(String code) {
                        // After the toast and hiding the dialog loader, the callback still
                        // receives true, so a failed check does not hold the caller back.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showToast(code);
                        DialogUtil.hideLoading();
                        callback.onCall(true);
                    }
                });
    }

    //    判断是否弹认证
    private void isLoginRealPop(ReqIsVerified checkToken, final OnInterfaceCalled callback) {
        ServiceApi2.getInstance().isLoginRealPop(checkToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<LoginPopupBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<LoginPopupBean> bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only a popup value above 1 opens certification; for example, 2 does,
                        // while 0 or 1 calls back false. The callback is not called in the opening
                        // branch.
                        if (bean.data.isLoginPopup > 1) {
                            String token = "";
                            try {
                                // The stored token is URL-encoded as UTF-8. If encoding throws,
                                // token stays empty and the toast shows instead of the
                                // certification screen.
                                token = URLEncoder.encode(UserManager.getInstance().getToken(getView().getContext()), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(token)) {
                                getView().showToast("token 不能为空");
                            } else {
                                // The context is cast to Activity, so the view must be hosted by
                                // an Activity. The fragment is started by its class name.
                                ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.CertificationFragment");
                            }

                        } else {
                            callback.onCall(false);
                        }
                    }


                    @Override
                    public void onFail(String code) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showToast(code);
                        // A failed popup check shows the toast and reports false, which still lets
                        // the caller close its view.
                        callback.onCall(false);
                    }
                });
    }


}
