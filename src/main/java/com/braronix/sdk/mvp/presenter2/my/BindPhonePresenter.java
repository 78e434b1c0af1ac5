/*
 * Two requests, each sent through CallPresenter.call, so loading, toast and the boolean callback
 * behave the same. sendSms carries the phone, captcha, random value, token and channel but no
 * username; bindPhone carries the phone, code, username, token and channel. RebindPhonePresenter
 * extends this class and reuses sendSms.
 */
package com.braronix.sdk.mvp.presenter2.my;

import android.content.Context;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.presenter2.CallPresenter;
import com.braronix.sdk.service.net.req.ReqBindPhone;
import com.braronix.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

/**
 * 绑定手机: the SMS code to a phone (after the captcha), then binding the phone with that code.
 */
public class BindPhonePresenter extends CallPresenter {

    /**
     * Only the callback tells whether the code was sent; nothing is stored between the two calls.
     */
    public void sendSms(String phone, String captcha, String random, OnInterfaceCalled call) {
        ReqSendBindOrChangeBindSms req = new ReqSendBindOrChangeBindSms();
        req.mobile = phone;
        req.captcha = captcha;
        req.random = random;
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        call(ServiceApi2.getInstance().sendBindOrChangeBindSms(req), call);
    }

    public void bindPhone(String phone, String code, OnInterfaceCalled call) {
        Context context = getView().getContext();
        ReqBindPhone req = new ReqBindPhone();
        req.mobile = phone;
        req.code = code;
        req.username = UserManager.getInstance().getUsername(context, false);
        req.token = UserManager.getInstance().getToken(context);
        req.channel_id = CheckUtils.getThirdChannelId(context);
        call(ServiceApi2.getInstance().bindPhone(req), call);
    }
}
