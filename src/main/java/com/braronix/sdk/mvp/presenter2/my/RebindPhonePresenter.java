/*
 * Changes the bound phone in steps that share one field. unbindPhoneCode asks for a code for the
 * current phone; checkUnbindPhoneCode sends that code back and, on success, keeps the returned
 * checkToken; the inherited sendSms asks for a code for the new phone; unbindPhone then sends the
 * new phone, its code and the stored checkToken. The steps that go through CallPresenter.call
 * report only a boolean, so checkUnbindPhoneCode subscribes on its own to read the token.
 */
package com.braronix.sdk.mvp.presenter2.my;

import android.content.Context;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.my.CheckUnbindPhoneBean;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.service.net.req.ReqCheckUnbindPhoneCode;
import com.braronix.sdk.service.net.req.ReqUnbindPhone;
import com.braronix.sdk.service.net.req.ReqUnbindPhoneCode;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 换绑手机: a code to the bound phone, its check (which gives a check token), then the new phone
 * with its own code under that token.
 */
public class RebindPhonePresenter extends BindPhonePresenter {
    /**
     * Null until a check succeeds; a failed check keeps whatever an earlier check stored, and a
     * new success overwrites it.
     */
    private String checkToken;

    public void unbindPhoneCode(String captcha, String random, OnInterfaceCalled call) {
        Context context = getView().getContext();
        ReqUnbindPhoneCode req = new ReqUnbindPhoneCode();
        req.captcha = captcha;
        req.random = random;
        req.username = UserManager.getInstance().getUsername(context, false);
        req.token = UserManager.getInstance().getToken(context);
        req.channel_id = CheckUtils.getThirdChannelId(context);
        call(ServiceApi2.getInstance().unbindPhoneCode(req), call);
    }

    public void checkUnbindPhoneCode(String code, final OnInterfaceCalled call) {
        Context context = getView().getContext();
        getView().showLoading();
        ReqCheckUnbindPhoneCode req = new ReqCheckUnbindPhoneCode();
        req.code = code;
        req.username = UserManager.getInstance().getUsername(context, false);
        req.token = UserManager.getInstance().getToken(context);
        req.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().checkUnbindPhone(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CheckUnbindPhoneBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CheckUnbindPhoneBean> response) {
                        getView().hideLoading();
                        // Stored before the callback fires, so a caller that calls unbindPhone
                        // from the true callback sends the new token.
                        checkToken = response.data.checkToken;
                        call.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        // call is used without a null check on either path, so callers must pass
                        // one.
                        call.onCall(false);
                    }
                });
    }

    public void unbindPhone(String code, String newPhone, OnInterfaceCalled call) {
        Context context = getView().getContext();
        ReqUnbindPhone req = new ReqUnbindPhone();
        // Whatever checkToken holds now is sent; if no check has succeeded yet, it is null.
        req.checkToken = checkToken;
        req.code = code;
        req.mobile = newPhone;
        req.username = UserManager.getInstance().getUsername(context, false);
        req.token = UserManager.getInstance().getToken(context);
        req.channel_id = CheckUtils.getThirdChannelId(context);
        call(ServiceApi2.getInstance().unbindPhone(req), call);
    }
}
