/*
 * Messages arrive in pages through PagePresenter with a plain ReqListBase and are shown on an
 * IMessageView. messageDetails fetches one message by id and passes its data straight to an
 * IMessageDetailsView, so the attached view must implement that interface for this call. allRead
 * goes through CallPresenter.call and yields only a boolean. All three fill username, token and
 * channel the same way.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.my.MessageDetailsBean;
import com.braronix.sdk.bean.my.MessageItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.PagePresenter;
import com.braronix.sdk.service.net.req.ReqAllRead;
import com.braronix.sdk.service.net.req.ReqListBase;
import com.braronix.sdk.service.net.req.ReqMessageDetails;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 系统消息: the messages, paged, one message, and marking all as read.
 */
public class MessagePresenter extends PagePresenter<MessageItem> {

    public void message(boolean isRefresh) {
        // page runs before load, so on a refresh the page number is back to 1 before the request
        // is built.
        load(ServiceApi2.getInstance().message(page(new ReqListBase(), isRefresh)), isRefresh);
    }

    @Override
    protected void show(List<MessageItem> list) {
        ((IViewContract.IMessageView) getView()).message(list);
    }

    /**
     * Loading is shown first; either outcome hides it.
     */
    public void messageDetails(String id) {
        getView().showLoading();
        ReqMessageDetails req = new ReqMessageDetails();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.id = id;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        // Subscribed directly because the data goes to the view; there is no callback, so a
        // failure shows only the toast.
        ServiceApi2.getInstance().messageDetails(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<MessageDetailsBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MessageDetailsBean> response) {
                        getView().hideLoading();
                        ((IViewContract.IMessageDetailsView) getView()).messageDetails(response.data);
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * No loading call here, because CallPresenter.call shows and hides the indicator itself.
     */
    public void allRead(OnInterfaceCalled call) {
        ReqAllRead req = new ReqAllRead();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        call(ServiceApi2.getInstance().allRead(req), call);
    }
}
