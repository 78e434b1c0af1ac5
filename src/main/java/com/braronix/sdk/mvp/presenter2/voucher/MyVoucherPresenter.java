/*
 * Drives the user's own voucher list and redemption of a voucher by code. myVoucher requests one
 * page of 10 vouchers for a type id, tracks the next page in lastPage and appends each page to a
 * shared list that a successful refresh clears, then hands the whole list to the view with no-more
 * and empty-state flags. voucherConvert sends a code and reports only success or failure to an
 * OnInterfaceCalled callback. Both show loading first, send the request on the IO scheduler with
 * the stored username, token and third-party channel id, handle the response on the main thread
 * and toast the message on failure.
 */
package com.braronix.sdk.mvp.presenter2.voucher;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.voucher.MyVoucherItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqMyVoucher;
import com.braronix.sdk.service.net.req.ReqVoucherConvert;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherPresenter extends BasePresenter {

    /**
     * Next page number to request, starting at 1. A refresh asks for page 1 and resets it once its
     * response arrives, and only a successful response advances it, so a failed load retries the
     * same page.
     */
    private int lastPage = 1;
    /**
     * Vouchers accumulated since the last successful refresh, in page order; the view receives
     * this same list with every page loaded so far.
     */
    private final List<MyVoucherItem> list = new ArrayList<>();

    /*我的代金券列表*/
    public void myVoucher(final boolean isRefresh, String typeId) {
        getView().showLoading();
        ReqMyVoucher req = new ReqMyVoucher();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // A refresh asks for page 1 without touching lastPage yet, so if it fails the counter
        // keeps its load-more position.
        req.page = String.valueOf(isRefresh ? 1 : lastPage);
        req.pageSize = "10";
        req.typeId = typeId;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().myVoucher(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<MyVoucherItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<MyVoucherItem>> response) {
                        getView().hideLoading();
                        if (isRefresh) {
                            // Reset only once the refresh has succeeded, so the no-more check and
                            // increment treat this response as page 1: after pages 1 to 3 were
                            // loaded, a refresh sets 1, compares it with the server's lastPage,
                            // then leaves the counter at 2.
                            MyVoucherPresenter.this.lastPage = 1;
                        }
                        /*总页数 == 当前页码，则说明没有更多了*/
                        int lastPage = response.data.lastPage;
                        ((IViewContract.IRefreshView) getView()).enableNoMore(lastPage == MyVoucherPresenter.this.lastPage);
                        MyVoucherPresenter.this.lastPage++;
                        List<MyVoucherItem> records = response.data.data;

                        // Only a refresh reports the empty state and clears the old vouchers
                        // before the new page is appended.
                        if (isRefresh) {
                            ((IViewContract.IRefreshView) getView()).notData(records.size() == 0);
                            list.clear();
                        }
                        list.addAll(records);
                        ((IViewContract.IMyVoucherView) getView()).myVoucherList(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failure leaves the list and the page counter unchanged.
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /*兑换代金券*/
    public void voucherConvert(String code, final OnInterfaceCalled call) {
        getView().showLoading();
        ReqVoucherConvert req = new ReqVoucherConvert();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.code = code;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().voucherConvert(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The callback learns only success or failure; the response body is not
                        // passed on.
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
