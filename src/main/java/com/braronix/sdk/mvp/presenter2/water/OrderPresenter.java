/*
 * Requests paged order lists, single order details and order cancellation for the current user,
 * putting the username, token and channel id into every request. Each call runs the network
 * request on the io scheduler and handles the result on the Android main thread, where the view is
 * cast to the contract each result needs. order() keeps a page counter and an item list that
 * persist across calls. A refresh restarts the counter at 1 and clears the list once its page
 * arrives, and each successful page moves the counter on. order() needs a view implementing
 * IRefreshView and IOrderView, and orderInfo() one implementing IWaterDetailsView.
 */
package com.braronix.sdk.mvp.presenter2.water;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.water.OrderInfoBean;
import com.braronix.sdk.bean.water.OrderItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqOrder;
import com.braronix.sdk.service.net.req.ReqOrderInfo;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter extends BasePresenter{
    /**
     * Number of the next page to request, not the server's last page; starts at 1.
     */
    private int lastPage = 1;
    /**
     * Items from every page loaded since the last refresh; the view is handed this same list
     * instance after each page.
     */
    private final List<OrderItem> list = new ArrayList<>();

    public void order(final boolean isRefresh, String month, String type) {
        ReqOrder req = new ReqOrder();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // Only the counter resets here; the old items are cleared on success, so a failed refresh
        // leaves them in place.
        if (isRefresh) lastPage = 1;
        // The page number is sent as text, and the page size is fixed at 10 items.
        req.page = lastPage + "";
        req.pageSize = "10";
        req.type = type;
        req.month = month;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().order(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<OrderItem>>>() {

                    @Override
                    public void onSuccess(BaseResponse<PageBean<OrderItem>> response) {
                        getView().hideLoading();
                        // The server's final page number is compared with the page just requested,
                        // before the counter moves on: requesting page 3 of 3 turns on no-more;
                        // page 2 of 3 does not.
                        int page = response.data.lastPage;
                        ((IViewContract.IRefreshView)getView()).enableNoMore(page == lastPage);
                        // The counter advances only on success, so after a failure the next call
                        // asks for the same page again.
                        lastPage ++;
                        List<OrderItem> list = response.data.data;
                        // The empty-data state is judged only from the first page of a refresh; an
                        // empty later page changes nothing.
                        if (isRefresh) {
                            ((IViewContract.IRefreshView)getView()).notData(list.size() == 0);
                            OrderPresenter.this.list.clear();
                        }
                        OrderPresenter.this.list.addAll(list);
                        ((IViewContract.IOrderView)getView()).orderList(OrderPresenter.this.list);
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the counter and item list stay unchanged.
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Fetches one order's details by type and id and passes the response data straight to the
     * details view.
     */
    public void orderInfo(String type, String orderId) {
        ReqOrderInfo req = new ReqOrderInfo();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.type = type;
        req.orderId = orderId;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().orderInfo(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderInfoBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<OrderInfoBean> response) {
                        ((IViewContract.IWaterDetailsView)getView()).waterDetails(response.data);
                        getView().hideLoading();
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Shows loading itself and reports the outcome through call, true on success and false on
     * failure; call may be null.
     */
    public void cancelOrder(String type, String orderId, final OnInterfaceCalled call) {
        getView().showLoading();
        ReqOrderInfo req = new ReqOrderInfo();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.type = type;
        req.orderId = orderId;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().cancelOrder(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().hideLoading();
                        if (call != null) call.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null) call.onCall(false);
                    }
                });
    }
}
