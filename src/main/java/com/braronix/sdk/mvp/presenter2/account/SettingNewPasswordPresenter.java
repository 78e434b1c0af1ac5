/*
 * Sends a password reset to the server and reports the result to the view and an optional
 * callback. It shows loading, builds the request from the two entered passwords, the check token
 * held in Constants, a device id and the channel id. It then submits the request on the IO
 * scheduler, with results delivered on the main thread. The passwords are sent as given, with no
 * local comparison or length check.
 */
package com.braronix.sdk.mvp.presenter2.account;

import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqReSettingPassword;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingNewPasswordPresenter extends BasePresenter {
    //    重新设置密码
    public void reSettingPassword(String password, String rePassword, final OnInterfaceCalled call) {
        getView().showLoading();

        ReqReSettingPassword reqPasswordLogin = new ReqReSettingPassword();
        reqPasswordLogin.password = password;
        reqPasswordLogin.rePassword = rePassword;
        // The check token is read from a static shared field at call time rather than passed in,
        // so its value is whatever was stored there before this call.
        reqPasswordLogin.checkToken = Constants.CHECK_TOKEN;
        reqPasswordLogin.imeil = Util.getUniquePsuedoID();
        reqPasswordLogin.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().resettingPassword(reqPasswordLogin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
                        // Both outcomes hide the loading shown at the start, after the toast, then
                        // report to the optional callback: true on success, false on failure.
                        getView().showToast("设置完成");
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String code) {
                        getView().showToast(code);
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });
    }
}
