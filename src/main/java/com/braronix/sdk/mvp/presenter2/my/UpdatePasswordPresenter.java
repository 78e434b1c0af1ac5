/*
 * Sends the user's old, new and repeated password to the password-change endpoint, together with
 * the stored username, token and channel id. Loading is shown while the request runs. On the main
 * thread the outcome is shown as a toast and passed as true or false to an optional callback.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqUpdatePassword;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdatePasswordPresenter extends BasePresenter {

    // 修改密码
    public void updatePassword(String oldPassword, String newPassword, String rePassword, final OnInterfaceCalled onCall) {
        getView().showLoading();
        ReqUpdatePassword account = new ReqUpdatePassword();
        account.oldPassword = oldPassword;
        account.newPassword = newPassword;
        account.rePassword = rePassword;
        account.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        account.token = UserManager.getInstance().getToken(getView().getContext());
        account.channel_id= CheckUtils.getThirdChannelId(getView().getContext());

        ServiceApi2.getInstance().updatePassword(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> bean) {
                        getView().showToast("密码修改完成");
                        getView().hideLoading();
                        // The callback may be null, in which case only the toast and the end of
                        // loading report the result. When present, it runs after loading is
                        // hidden.
                        if (onCall != null){
                            onCall.onCall(true);
                        }
                    }
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (onCall != null){
                            onCall.onCall(false);
                        }
                    }
                });
    }

}
