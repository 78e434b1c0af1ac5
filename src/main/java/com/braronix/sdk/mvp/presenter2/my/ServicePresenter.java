/*
 * Loads a paged list of IssueItem records for the current user and fetches a VipBean through
 * getChannelCall. Both requests run on an IO thread and deliver their results to the attached view
 * on the main thread. service gathers pages in the shared list and keeps the next page number in
 * lastPage: a refresh resets the counter to 1 and clears the list when the first page arrives,
 * while other calls append. The view must implement IViewContract.IRefreshView and IServiceView,
 * since the callbacks cast to both.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.my.IssueItem;
import com.braronix.sdk.bean.my.VipBean;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqListBase;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ServicePresenter extends BasePresenter {
    /**
     * Page number to request next. It starts at 1, is reset by a refresh and goes up by one after
     * each successful page, so a failed load leaves it unchanged and the same page is requested
     * again.
     */
    private int lastPage=1;
    /**
     * Holds every item loaded since the last refresh. The same list instance is handed to the view
     * each time, so it grows as pages are appended.
     */
    private final List<IssueItem> list=new ArrayList<>();


    public void service(final boolean isRefresh) {
        getView().showLoading();
        ReqListBase req=new ReqListBase();
        req.username= UserManager.getInstance().getUsername(getView().getContext(),false);
        req.token=UserManager.getInstance().getToken(getView().getContext());
        // The reset must come before req.page is built, so a refresh always requests page 1
        // however far earlier loads went.
        if(isRefresh){
            lastPage=1;
        }
        req.page= String.valueOf(lastPage);
        // Page size is fixed at ten items and sent as text, like the page number.
        req.pageSize="10";
        req.channel_id= CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().service(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<IssueItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<IssueItem>> bean) {
                        getView().hideLoading();
                        ((IViewContract.IRefreshView)getView()).enableNoMore(bean.data.lastPage==lastPage);
                        lastPage++;
                        List<IssueItem> list_issue = bean.data.data;
                        // On refresh, the empty state is judged from the new page alone and old
                        // items are dropped before appending. A refresh that returns zero items
                        // therefore gives notData(true) and an empty list.
                        if (isRefresh) {
                            ((IViewContract.IRefreshView)getView()).notData(list_issue.size() == 0);
                            list.clear();
                        }
                        list.addAll(list_issue);
                        ((IViewContract.IServiceView)getView()).service(list);

                    }
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }


    /**
     * Requests VIP data for the user. The view receives it only when the body is non-null and code
     * is 1; any other code just ends loading with no toast.
     */
    public void getChannelCall(final boolean isRefresh) {
        getView().showLoading();
        ReqListBase req=new ReqListBase();
        req.username= UserManager.getInstance().getUsername(getView().getContext(),false);
        req.token=UserManager.getInstance().getToken(getView().getContext());
        req.channel_id= CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().getChannelCall(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VipBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VipBean> bean) {
                        getView().hideLoading();
                        if (bean != null&& bean.code == 1) {
                            ((IViewContract.IServiceView)getView()).getVipInfo(bean.data);
                        }

                    }
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }
}
