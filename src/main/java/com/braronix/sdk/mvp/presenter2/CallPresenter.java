/*
 * Runs a request that answers with a BaseResponse on the io scheduler and reports on the main
 * thread, showing the loading indicator before and hiding it after either outcome. Subclasses
 * build their request and pass it to call, so the loading handling and the boolean callback live
 * in one place.
 */
package com.braronix.sdk.mvp.presenter2;

import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A presenter of calls that answer only success or failure.
 */
public class CallPresenter extends BasePresenter {
    /** A call whose answer is only success or failure; a failure shows the server's message. */
    protected <D> void call(Observable<BaseResponse<D>> call, final OnInterfaceCalled callback) {
        getView().showLoading();
        // The network work runs on io and the observer runs on the main thread, where view calls
        // belong.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<D>>() {
                    @Override
                    public void onSuccess(BaseResponse<D> response) {
                        getView().hideLoading();
                        // The response data is dropped, and a null callback is allowed on both
                        // paths.
                        if (callback != null) callback.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (callback != null) callback.onCall(false);
                    }
                });
    }
}
