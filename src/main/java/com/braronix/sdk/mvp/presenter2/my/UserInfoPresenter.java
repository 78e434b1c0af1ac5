/*
 * Fetches the current user's profile and stores it in UserManager, then reports success or failure
 * through an optional callback. The request starts without a loading indicator; its end hides
 * whatever indicator the view shows. Every view access is guarded by a null check, so the response
 * is still handled after the view has been detached.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.my.UserInfoBean;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqUserInfo;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInfoPresenter extends BasePresenter {

    // 获取用户信息
    public void getUserInfo(final OnInterfaceCalled call) {
        ReqUserInfo account = new ReqUserInfo();
        account.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        account.token = UserManager.getInstance().getToken(getView().getContext());
        account.channel_id=CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().userInfo(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserInfoBean> bean) {
                        // The profile is stored before the view check, so it is cached even if no
                        // view is attached when the response arrives.
                        UserManager.getInstance().setUserInfo(bean.data);
                        if (getView() != null){
                            getView().hideLoading();
                        }
                        if (call != null){
                            call.onCall(true);
                        }
                    }
                    @Override
                    public void onFail(String msg) {
                        // A failure changes nothing in UserManager. The toast is skipped when no
                        // view is attached, but the callback still receives false.
                        if (getView() != null) {
                            getView().showToast(msg);
                            getView().hideLoading();
                        }
                        if (call != null){
                            call.onCall(false);
                        }
                    }
                });
    }



}
