/*
 * Holds one IBaseView-typed view from attachView until detachView clears it; getView returns null
 * once detached, which isViewAttached reports.
 */
package com.braronix.sdk.mvp;

import com.braronix.sdk.mvp.Iface.IBaseView;

public class BasePresenter<V extends IBaseView> {
    private V bindView;

    public void attachView(V mvpView) {
        bindView = mvpView;
    }

    public void detachView() {
        bindView = null;
    }

    public boolean isViewAttached() {
        return bindView != null;
    }

    public V getView() {
        return bindView;
    }
}
