/*
 * Drives two steps of password recovery. The first asks the server to send an SMS code to a phone,
 * passing an image captcha; the second checks that code for a given user id. Both calls attach the
 * device id and channel id, run on IO, and report on the main thread through the optional
 * OnInterfaceCalled. sendSms passes the returned user list to UserManager. checkCode stores the
 * returned check token in the shared static Constants.CHECK_TOKEN.
 */
package com.braronix.sdk.mvp.presenter2.account;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.CheckForgetPasswordEntity;
import com.braronix.sdk.bean.account.UserListEntity;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqCheckForgetPasswordCode;
import com.braronix.sdk.service.net.req.ReqSendForgetPasswordSms;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ForgetPasswordPresenter extends BasePresenter {

    /**
     * No loading indicator is shown here, unlike checkCode, although onFail still calls
     * hideLoading.
     */
    public void sendSms(String phone, String imgCode, String random, final OnInterfaceCalled call) {
        ReqSendForgetPasswordSms reqSendSms = new ReqSendForgetPasswordSms();
        reqSendSms.phone = phone;
        reqSendSms.imeil = Util.getUniquePsuedoID();
        reqSendSms.captcha = imgCode;
        reqSendSms.random = random;
        reqSendSms.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().sendForgetPasswordSms(reqSendSms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserListEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserListEntity> response) {
                        // The user list is handed to UserManager before the toast and the
                        // callback, so it is already set by the time the caller sees true.
                        UserManager.getInstance().setUserList(response.data);
                        getView().showToast("短信已发送");
                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        // hideLoading runs even though sendSms never called showLoading, so the
                        // view's hideLoading must be harmless when nothing is showing.
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });
    }


    /**
     * usedId is sent as the request's userId. The showLoading call here is matched by a
     * hideLoading in both outcomes.
     */
    public void checkCode(String phone, String code, String usedId, final OnInterfaceCalled call) {
        getView().showLoading();
        ReqCheckForgetPasswordCode reqCheckCode = new ReqCheckForgetPasswordCode();
        reqCheckCode.phone = phone;
        reqCheckCode.code = code;
        reqCheckCode.imeil = Util.getUniquePsuedoID();
        reqCheckCode.userId = usedId;
        reqCheckCode.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().checkForgetPasswordCode(reqCheckCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CheckForgetPasswordEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<CheckForgetPasswordEntity> response) {
                        // CHECK_TOKEN is shared static state that each successful check
                        // overwrites. It is set before the callback fires, so a caller reacting to
                        // true can already read the new token.
                        Constants.CHECK_TOKEN = response.data.checkToken;
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });
    }
}
