/*
 * Loads a paged voucher list and sends a receive request for one voucher id. voucher requests 10
 * vouchers at a time, keeps the next page number in lastPage and the loaded vouchers in a shared
 * list, and gives the full list to the view with no-more and empty-state flags. voucherReceive
 * reports only success or failure to an OnInterfaceCalled callback, after showing loading and
 * toasting the message on failure. Every request carries the stored username, token and
 * third-party channel id, runs on the IO scheduler and is handled on the main thread.
 */
package com.braronix.sdk.mvp.presenter2.voucher;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.voucher.VoucherItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqListBase;
import com.braronix.sdk.service.net.req.ReqVoucherReceive;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VoucherPresenter extends BasePresenter {

    /**
     * Next page number to request, starting at 1. A refresh asks for page 1 and resets it once its
     * response arrives, and only a successful response advances it, so a failed load retries the
     * same page.
     */
    private int lastPage = 1;
    /**
     * Vouchers loaded since the last successful refresh; the same list, with all pages so far, is
     * handed to the view after each page.
     */
    private final List<VoucherItem> list = new ArrayList<>();

    /*代金券列表*/
    public void voucher(final boolean isRefresh) {
        ReqListBase req = new ReqListBase();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // A refresh requests page 1 but leaves lastPage alone until the response succeeds, so a
        // failed refresh does not lose the load-more position.
        req.page = String.valueOf(isRefresh ? 1 : lastPage);
        req.pageSize = "10";
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().voucher(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<VoucherItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<VoucherItem>> response) {
                        getView().hideLoading();
                        if (isRefresh) {
                            // Reset here so this response counts as page 1: with a server lastPage
                            // of 1, the check below turns no-more on and the counter moves to 2.
                            VoucherPresenter.this.lastPage = 1;
                        }
                        /*总页数 == 当前页码，则说明没有更多了*/
                        int lastPage = response.data.lastPage;
                        ((IViewContract.IRefreshView) getView()).enableNoMore(lastPage == VoucherPresenter.this.lastPage);
                        VoucherPresenter.this.lastPage++;
                        List<VoucherItem> records = response.data.data;

                        // Only a refresh reports the empty state when the page has no vouchers and
                        // clears the old ones before appending.
                        if (isRefresh) {
                            ((IViewContract.IRefreshView) getView()).notData(records.size() == 0);
                            list.clear();
                        }
                        list.addAll(records);
                        ((IViewContract.IVoucherView) getView()).voucherList(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the list and counter stay as they were and the message is
                        // toasted.
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /*领取代金券*/
    public void voucherReceive(String id, final OnInterfaceCalled call) {
        getView().showLoading();
        ReqVoucherReceive req = new ReqVoucherReceive();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.id = id;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().voucherReceive(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The callback gets only true or false; the response body is ignored.
                        getView().hideLoading();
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
