/*
 * Submits a real name and ID-card number to the certification endpoint, together with the current
 * user's name, token and channel id, and shows a loading indicator while the request runs. The
 * request is built on the caller's thread, sent on the IO scheduler, and its result is delivered
 * on the Android main thread. There the view is updated and the optional callback receives true or
 * false.
 */
package com.braronix.sdk.mvp.presenter2;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqCertification;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CertificationPresenter extends BasePresenter {

    public void certification(String realname, String idcard, final OnInterfaceCalled call) {
        // Loading is shown before the request and hidden in both onSuccess and onFail, so each
        // outcome must keep its own hideLoading call or the indicator stays up.
        getView().showLoading();
        ReqCertification reqCertification = new ReqCertification();
        reqCertification.realname = realname;
        reqCertification.idcard = idcard;
        // The view's context is read several times while the request is built, so a view must be
        // attached when this method is called.
        reqCertification.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqCertification.token = UserManager.getInstance().getToken(getView().getContext());
        reqCertification.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().certification(reqCertification)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().showToast("认证成功");
                        getView().hideLoading();
                        // Only success closes the view; on failure the view stays open and shows
                        // the server's message instead.
                        getView().close();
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
