/*
 * Checks whether the logged-in user has completed real-name verification and, if not, asks the
 * server whether a real-name prompt should be shown before payment. isRealName shows this
 * presenter's own progress dialog and calls isVerified; a verified result reports true. Otherwise
 * it reuses the same request for isPayRealPop, which either opens the certification fragment or
 * reports false. The dialog and its text view are fields created on the first showLoading and
 * reused on later calls, so the dialog is tied to the context of that first call.
 */
package com.braronix.sdk.mvp.presenter2.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.PayPopupBean;
import com.braronix.sdk.entity.RealNameEntity;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.Iface.IBaseView;
import com.braronix.sdk.service.net.req.ReqIsVerified;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IsPayRealPopPresenter extends BasePresenter {
    /**
     * Null until the first showLoading; after that the same dialog is reused for the presenter's
     * lifetime.
     */
    private Dialog mProgress;
    private TextView mTipView;

    @Override
    public IBaseView getView() {
        return super.getView();
    }

    /**
     * Dismisses this presenter's own dialog rather than going through the view, so isRealName
     * works with only a context and no attached view.
     */
    public void hideLoading() {
        dismissProgress();
    }

    public void isRealName(final Context context,final OnInterfaceCalled callback) {
        showLoading(context);
        ReqIsVerified reqIsVerified = new ReqIsVerified();
        reqIsVerified.token = UserManager.getInstance().getToken(context);
        reqIsVerified.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().isVerified(reqIsVerified)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<RealNameEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<RealNameEntity> response) {
                        RealNameEntity realNameEntity = response.data;
                        hideLoading();
                        // Any isVerified value other than 1 counts as not verified; for example, 0
                        // and 2 both lead on to the payment prompt check.
                        if (realNameEntity.isVerified != 1) {
                            // The callback is not called on this path; isPayRealPop either calls
                            // it or opens the fragment instead.
                            isPayRealPop( context,reqIsVerified,callback);
                           return;
                        }
                        callback.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        hideLoading();
                        callback.onCall(false);
                    }
                });
    }

    private void isPayRealPop( final Context context,ReqIsVerified reqIsVerified ,final OnInterfaceCalled callback) {

        ServiceApi2.getInstance().isPayRealPop(reqIsVerified).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayPopupBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayPopupBean> response) {
                        // The dialog was already dismissed in isRealName; because dismissProgress
                        // checks isShowing, this second call does nothing.
                        hideLoading();
                        // Only values above 1 open the fragment. With isPayPopup 2 the
                        // certification screen starts and the callback is never called; with 1 or
                        // 0 the callback gets false. This path casts context to Activity, so the
                        // caller must pass an Activity.
                        if(response.data.isPayPopup>1){
                            // The fragment is named by a fully qualified class-name string, so
                            // renaming or moving that class means updating this string.
                            ViewManager.startFragment((Activity) context, "com.braronix.sdk.ui.CertificationFragment");
                            return;
                        }
                        callback.onCall(false);
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onCall(false);
                        // The callback runs first; the toast is shown only when a view is
                        // attached, because this presenter can be used with just a context.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showToast(msg);
                    }
                });

    }

    public void showLoading(Context context) {
        // Only the first call builds the dialog; later calls reuse it with the first context, even
        // if they pass a different one.
        if (mProgress == null) {
            createDialog(context);
        }
        showProgress("加载中。。");
    }

    private void createDialog(Context context ) {
        // Style, layout and view ids are looked up by name at runtime through MResource, so these
        // resource names must exist in the packaged resources.
        mProgress = new Dialog(context, MResource.getIdByName(context,"style" ,"braronix_style_customDialog"));
        View progressView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout" ,"braronix_fragment_progress_dialog"), null);
        // The dialog cannot be closed with back or an outside touch, so it only goes away through
        // dismissProgress.
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = progressView.findViewById(MResource.getIdByName(context,"id" ,"braronix_id_progress_tv_tip"));
        mProgress.setContentView(progressView);
    }

    private void showProgress(String tip) {
        // mTipView and mProgress exist only after createDialog has run, which showLoading ensures
        // before calling this.
        mTipView.setText(tip);
        mProgress.show();
    }

    private void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }
}
