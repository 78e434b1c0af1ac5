/*
 * Handles phone verification by SMS. sendSms asks the server to send a device-change binding SMS,
 * using a captcha and its random value, and verifyPhone submits the code the user received. Both
 * send the stored token and channel id, run the request off the main thread, show the outcome as a
 * toast and pass true or false to an optional callback. Every view access assumes a view is still
 * attached.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqSendDevicesChangeBindSms;
import com.braronix.sdk.service.net.req.ReqVerifyPhone;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VerifyPhonePresenter extends BasePresenter {

    // 用短信验证码验证手机
    public void verifyPhone(String code, final OnInterfaceCalled call) {
        getView().showLoading();


        ReqVerifyPhone account = new ReqVerifyPhone();
        account.code = code;
        account.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        account.token = UserManager.getInstance().getToken(getView().getContext());
        account.channel_id= CheckUtils.getThirdChannelId(getView().getContext());

        ServiceApi2.getInstance().verifyPhone(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> bean) {
                        getView().showToast("验证成功");
                        getView().hideLoading();
                        if (call != null){
                            call.onCall(true);
                        }
                    }
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null){
                            call.onCall(false);
                        }
                    }
                });
    }


    /**
     * The request carries the token, channel id, captcha and random value but no username. No
     * loading is shown at the start, although hideLoading is called when the response arrives.
     */
    public void sendSms(String captcha, String random, final OnInterfaceCalled call) {

        ReqSendDevicesChangeBindSms account = new ReqSendDevicesChangeBindSms();
        account.token = UserManager.getInstance().getToken(getView().getContext());
        account.captcha = captcha;
        account.random = random;
        account.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().sendDevicesChangeBindSms(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    // The success toast does not depend on the response body. Only the observer's
                    // choice between onSuccess and onFail decides which result the callback gets.
                    @Override
                    public void onSuccess(BaseResponse<Object> bean) {
                        getView().showToast("短信已发送");
                        getView().hideLoading();
                        if (call != null){
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null){
                            call.onCall(false);
                        }
                    }
                });
    }
}
