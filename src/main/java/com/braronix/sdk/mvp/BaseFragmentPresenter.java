/*
 * Holds one Fragment as the bound view between attachView and detachView; getView returns null
 * once detached, which isViewAttached reports.
 */
package com.braronix.sdk.mvp;

import androidx.fragment.app.Fragment;

public class BaseFragmentPresenter  {
    private Fragment bindView;

    public void attachView(Fragment mvpView) {
        bindView = mvpView;
    }

    public void detachView() {
        bindView = null;
    }

    public boolean isViewAttached() {
        return bindView != null;
    }

    public Fragment getView() {
        return bindView;
    }
}
