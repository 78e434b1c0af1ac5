/*
 * Loads platform-currency data for a view: paged spending and earning records, the balance info,
 * the payment methods, a payment request and an AI configuration. Each request is filled with the
 * stored token and third-party channel id, sent through ServiceApi2 on the IO scheduler and
 * handled on the main thread. The record list and its page counter are shared across calls to
 * platformPayDetails, so refresh and load-more calls build up one list that is handed to the view.
 * pay, payTypeList and platformMoney pass their result to an OnInterfaceCalledData callback as a
 * success flag plus data, while the static getAiConfig works from a Context alone and never
 * touches a view.
 */
package com.braronix.sdk.mvp.presenter2.pay;

import android.content.Context;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.pay.PayBean;
import com.braronix.sdk.bean.pay.PayDetailsItem;
import com.braronix.sdk.bean.pay.PayTypeBean;
import com.braronix.sdk.bean.pay.PlatformEntity;
import com.braronix.sdk.bean.web.WebAiBean;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqPlatformMoney;
import com.braronix.sdk.service.net.req.ReqPlatformPayDetails;
import com.braronix.sdk.service.net.req.ReqPlatformPayType;
import com.braronix.sdk.service.net.req.ReqToken;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.util.MgLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台币
 */
public class PlatformMoneyPresenter extends BasePresenter {


    /**
     * Next page number to request, starting at 1; a refresh sets it back to 1 before the request
     * is built, and only a successful response advances it, so a failed load-more retries the same
     * page.
     */
    private int lastPage = 1;
    /**
     * Every record loaded since the last successful refresh, in page order; the view is given this
     * same list with all pages so far each time.
     */
    private final List<PayDetailsItem> list = new ArrayList<>();

    /**
     * 平台币支出和获取记录
     */
    public void platformPayDetails(final boolean isRefresh, String month, String type) {
        ReqPlatformPayDetails req = new ReqPlatformPayDetails();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // Resetting here, before the response, means page 1 is requested even if earlier load-more
        // calls had advanced the counter.
        if (isRefresh) {
            lastPage = 1;
        }
        req.page = String.valueOf(lastPage);
        // Fixed page size of 10; the server's lastPage in the response is the page count the
        // no-more check compares against.
        req.pageSize = "10";
        req.month = month;
        req.type = type;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().platformPayDetails(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<PayDetailsItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<PayDetailsItem>> response) {
                        getView().hideLoading();
                        /*总页数 == 当前页码，则说明没有更多了*/
                        int lastPage = response.data.lastPage;
                        ((IViewContract.IRefreshView) getView()).enableNoMore(lastPage == PlatformMoneyPresenter.this.lastPage);
                        // Advanced only after a success: with a server lastPage of 3, page 1
                        // leaves no-more off and the counter becomes 2, while page 3 turns no-more
                        // on and the counter becomes 4.
                        PlatformMoneyPresenter.this.lastPage++;
                        List<PayDetailsItem> records = response.data.data;

                        // A refresh reports the empty state when page 1 has no records and drops
                        // the old records before the new ones are appended; a load-more only
                        // appends.
                        if (isRefresh) {
                            ((IViewContract.IRefreshView) getView()).notData(records.size() == 0);
                            list.clear();
                        }
                        list.addAll(records);
                        ((IViewContract.IPlatformPayView) getView()).platformPayList(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the list and page counter stay as they were, so the view
                        // keeps what it already shows.
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * 平台币支付
     */
    public void pay(String payType, String amount,
                    String accountType, String username,
                    final OnInterfaceCalledData call) {
        // The username comes from the caller rather than from UserManager; the token and channel
        // id still come from stored state.
        getView().showLoading();
        ReqPlatformMoney req = new ReqPlatformMoney();
        req.username = username;
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.payType = payType;
        req.amount = amount;
        req.accountType = accountType;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().platformMoney(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayBean> response) {
                        getView().hideLoading();
                        // On success the callback gets true and the server's PayBean; on failure
                        // the message is toasted and the callback gets false with null.
                        if (call != null) {
                            call.onCall(true, response.data);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(false, null);
                        }
                    }
                });
    }

    /**
     * 支付方式列表
     */
    public void payTypeList(final OnInterfaceCalledData call) {
        ReqPlatformPayType req = new ReqPlatformPayType();
        // is_simulator is sent as "1" when DimensionUtil.checkIsNotRealPhone() returns true and
        // "0" otherwise.
        int sign = DimensionUtil.checkIsNotRealPhone() ? 1 : 0;
        req.is_simulator = String.valueOf(sign);
        req.username = UserManager.getInstance().getUsername(getView().getContext());
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().platformPayType(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<PayTypeBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<PayTypeBean>> response) {
                        getView().hideLoading();
                        MgLog.msg("" + response.data);
                        // A null list reports false with null; any non-null list, an empty one
                        // included, is passed on with true.
                        if (response.data == null || "".equals(response.data)) {
                            if (call != null) {
                                call.onCall(false, null);
                            }
                        } else {
                            List<PayTypeBean> list = response.data;
                            if (call != null) {
                                call.onCall(true, list);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed request toasts the message before the callback hears false with
                        // null.
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(false, null);
                        }
                    }
                });
    }

    /**
     * 获取平台币信息
     */
    public void platformMoney(final OnInterfaceCalledData call) {
        ReqToken req = new ReqToken();
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().getPlatformCurrency(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PlatformEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<PlatformEntity> response) {
                        // The view may be gone by the time the response arrives; then the method
                        // returns without hiding loading or calling the callback.
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(true, response.data);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Same view check as on success, so a failure after the view is gone is
                        // dropped, callback included.
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(false, null);
                        }
                    }
                });
    }

    /**
     * 获取 AI 配置
     */
    public static void getAiConfig(Context context, final OnInterfaceCalledData call) {
        // Static and view-free: token and channel id come from the given Context, and no loading
        // or toast is shown.
        ReqToken req = new ReqToken();
        req.token = UserManager.getInstance().getToken(context);
        req.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().getAiConfig(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<WebAiBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<WebAiBean> response) {
                        // A null response produces no callback at all; otherwise the callback gets
                        // true and the response's data.
                        if (response != null) {
                            if (call != null) {
                                call.onCall(true, response.data);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Failures reach only the callback, with false and null; the message is
                        // not shown.
                        if (call != null) {
                            call.onCall(false, null);
                        }
                    }
                });
    }
}
