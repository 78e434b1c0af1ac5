/*
 * Sends the current token and channel id to the logout endpoint and reports true or false to the
 * caller once the reply arrives on the main thread. Nothing local is cleared here and no view is
 * touched, so clearing local state is left to the caller.
 */
package com.braronix.sdk.mvp.presenter2.account;

import android.content.Context;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.Iface.ILogoutPresenter;
import com.braronix.sdk.service.net.req.ReqToken;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogoutPresenter extends BasePresenter implements ILogoutPresenter{

    /**
     * call is used without a null check in both outcomes, so callers must pass a non-null
     * callback.
     */
    @Override
    public void logout(final Context context, final OnInterfaceCalled call) {
        ReqToken reqUserLogout = new ReqToken();
        // The token is read from UserManager at call time, so logout targets whichever session is
        // stored at that moment.
        reqUserLogout.token = UserManager.getInstance().getToken(context);
        reqUserLogout.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().logout(reqUserLogout)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        call.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        call.onCall(false);
                    }
                });
    }
}
