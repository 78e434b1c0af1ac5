/*
 * Lists gift packs through PagePresenter and claims one with a request of its own. gift builds a
 * ReqGift with page and passes it to load, whose show hands the list to the view as an IGiftView.
 * giftReceive fills a ReqGiftReceive with the user's name, token and channel and subscribes
 * directly, since CallPresenter.call drops the response data that holds the code.
 */
package com.braronix.sdk.mvp.presenter2.gift;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.gift.GiftItem;
import com.braronix.sdk.bean.gift.GiftReceiveBean;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.PagePresenter;
import com.braronix.sdk.service.net.req.ReqGift;
import com.braronix.sdk.service.net.req.ReqGiftReceive;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 礼包中心: the game's gift packs, paged, and claiming one (its code comes back).
 */
public class GiftPresenter extends PagePresenter<GiftItem> {

    public void gift(boolean isRefresh) {
        // isRefresh goes to both page and load: page resets the page number and load clears the
        // old list.
        load(ServiceApi2.getInstance().gift(page(new ReqGift(), isRefresh)), isRefresh);
    }

    @Override
    protected void show(List<GiftItem> list) {
        ((IViewContract.IGiftView) getView()).giftList(list);
    }

    /** Claims the gift; the callback gets its activation code. */
    public void giftReceive(String id, final OnInterfaceCalledData call) {
        // Loading is shown first; both outcomes below hide it.
        getView().showLoading();
        ReqGiftReceive req = new ReqGiftReceive();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.id = id;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().giftReceive(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<GiftReceiveBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<GiftReceiveBean> response) {
                        getView().hideLoading();
                        // call is used without a null check, so callers must pass one; on success
                        // it receives response.data.code.
                        call.onCall(true, response.data.code);
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        // Failure reports false with a null code after the server's message is
                        // toasted.
                        call.onCall(false, null);
                    }
                });
    }
}
