/*
 * Keeps a growing list for a paged screen: page fills a ReqListBase with the user's credentials,
 * channel and the page to ask for, and load sends it, appends the records on success and hands the
 * whole list to the subclass's show. lastPage is the next page to request, reset by a refresh in
 * page and advanced by each successful load, so page must run before load with the same isRefresh.
 */
package com.braronix.sdk.mvp.presenter2;

import android.content.Context;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqListBase;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.util.CheckUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A presenter of a paged list (as VoucherPresenter pages): page 1 on a refresh, the next page on
 * load-more, "no more" at the server's last page, the empty state on a refresh.
 */
public abstract class PagePresenter<T> extends CallPresenter {
    /**
     * Starts at 1; after each success it is one past the page just loaded.
     */
    private int lastPage = 1;
    private final List<T> list = new ArrayList<>();

    /** A list request of the signed-in user for the next page. */
    protected <R extends ReqListBase> R page(R req, boolean isRefresh) {
        Context context = getView().getContext();
        // A refresh goes back to page 1 before the page number is written into the request.
        if (isRefresh) lastPage = 1;
        req.username = UserManager.getInstance().getUsername(context, false);
        req.token = UserManager.getInstance().getToken(context);
        req.page = String.valueOf(lastPage);
        // Page size is fixed at ten records.
        req.pageSize = "10";
        req.channel_id = CheckUtils.getThirdChannelId(context);
        return req;
    }

    protected void load(Observable<BaseResponse<PageBean<T>>> call, final boolean isRefresh) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<T>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<T>> response) {
                        // A response that arrives after the view detached is ignored, leaving
                        // lastPage and the list as they were.
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        ((IViewContract.IRefreshView) getView()).enableNoMore(response.data.lastPage == lastPage);
                        lastPage++;
                        List<T> records = response.data.data;
                        if (isRefresh) {
                            ((IViewContract.IRefreshView) getView()).notData(records.size() == 0);
                            // The old records are cleared only on a refresh; a load-more keeps
                            // them and appends.
                            list.clear();
                        }
                        list.addAll(records);
                        show(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failure leaves lastPage alone, so the next load asks the same page
                        // again.
                        if (!isViewAttached()) return;
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    protected abstract void show(List<T> list);
}
