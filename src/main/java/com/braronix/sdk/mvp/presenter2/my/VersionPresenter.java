/*
 * Queries version-related data for the SDK. getVersionInfo and getNewPackage send the current
 * UpdateSDKPresenter.SDK_VERSION as num, and get176ChannelUrl fetches a ChannelBean; each request
 * also carries the stored username, token and channel id. Results reach the view, cast to
 * IViewContract.IVersionView, on the main thread. The isShowLoading flag controls both showing the
 * indicator before a request and hiding it after, so checks can run without touching the UI. The
 * callbacks check that a view is still attached before any view work.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.my.ChannelBean;
import com.braronix.sdk.bean.my.VersionBean;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.braronix.sdk.service.net.req.ReqVersionInfo;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VersionPresenter extends BasePresenter {
    private int lastPage=1;


    /**
     * With isShowLoading false, no loading state is touched at any point, and only the data or a
     * failure toast reaches the view.
     */
    public void getVersionInfo(final boolean isShowLoading) {
        if (isShowLoading) {
            getView().showLoading();
        }
        ReqVersionInfo req=new ReqVersionInfo();
        req.username= UserManager.getInstance().getUsername(getView().getContext(),false);
        req.token=UserManager.getInstance().getToken(getView().getContext());
        req.channel_id= CheckUtils.getThirdChannelId(getView().getContext());
        // The numeric SDK version is turned into text by concatenating it with an empty string, so
        // the server receives it as a string field.
        req.num=UpdateSDKPresenter.SDK_VERSION+"";
        ServiceApi2.getInstance().getVersionInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VersionBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VersionBean> bean) {
                        // The version data is delivered to the view before loading is hidden. When
                        // the view has gone, the response is dropped entirely.
                        if (getView() != null) {
                            ((IViewContract.IVersionView) getView()).getVersionInfo(bean.data);
                            if (isShowLoading) {
                                getView().hideLoading();
                            }
                        }
                    }
                    @Override
                    public void onFail(String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                            if (isShowLoading) {
                                getView().hideLoading();
                            }
                        }
                    }
                });
    }


    /**
     * Asks whether a newer package exists for the sending SDK version, and reports the answer as a
     * boolean together with the server's message.
     */
    public void getNewPackage(final boolean isShowLoading) {
        if (isShowLoading) {
            getView().showLoading();
        }
        ReqVersionInfo req=new ReqVersionInfo();
        req.username= UserManager.getInstance().getUsername(getView().getContext(),false);
        req.token=UserManager.getInstance().getToken(getView().getContext());
        req.channel_id= CheckUtils.getThirdChannelId(getView().getContext());
        req.num=UpdateSDKPresenter.SDK_VERSION+"";
        ServiceApi2.getInstance().getNewPackage(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> bean) {
                        // Returning early here also skips hideLoading, since there is no view left
                        // to update.
                        if (getView() == null) return;

                        // A code of 1 reaches the view as true; any other code, for example 0,
                        // arrives as false along with bean.msg. A null body skips the view call
                        // but still ends loading.
                        if (bean != null) {
                            ((IViewContract.IVersionView) getView()).getNewPackage(bean.code==1,bean.msg);
                        }
                        if(isShowLoading) {
                            getView().hideLoading();
                        }
                    }
                    @Override
                    public void onFail(String msg) {
                        if (getView() == null) return;
                        getView().showToast(msg);
                        if(isShowLoading) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * Follows the same flow as getVersionInfo but sends no num, and it hands the ChannelBean
     * result to getChannelBean.
     */
    public void get176ChannelUrl(final boolean isShowLoading) {
        if (isShowLoading) {
            getView().showLoading();
        }
        ReqVersionInfo req=new ReqVersionInfo();
        req.username= UserManager.getInstance().getUsername(getView().getContext(),false);
        req.token=UserManager.getInstance().getToken(getView().getContext());
        req.channel_id= CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().get176Channel(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ChannelBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ChannelBean> bean) {
                        if (getView() != null) {
                            ((IViewContract.IVersionView) getView()).getChannelBean(bean.data);
                            if (isShowLoading) {
                                getView().hideLoading();
                            }
                        }
                    }
                    @Override
                    public void onFail(String msg) {
                        // A failure shows a toast only when a view is attached, and isShowLoading
                        // still decides whether loading is hidden.
                        if (getView() != null) {
                            getView().showToast(msg);
                            if (isShowLoading) {
                                getView().hideLoading();
                            }
                        }
                    }
                });
    }

}
