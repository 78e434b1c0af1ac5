/*
 * Base for fragments that build their own view. onCreateView asks the subclass for its content
 * view, takes mContext from that view if none is set yet, runs initFragment and then looks up the
 * "no data" text view. It implements the refresh-view contract with a lazily created progress
 * dialog, toasts on mContext, a no-data indicator and a close that finishes the host activity.
 * firstLoadData and closePageFragment are hooks that BaseHViewPagerFragment calls when its first
 * page is selected or left.
 */
package com.braronix.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.util.MResource;

public abstract class BaseFirstFragment extends Fragment implements IViewContract.IRefreshView {
    protected boolean mFragmentHasLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = getContentView();
        // A context assigned before the view is created is kept; only a missing one is taken from
        // the content view.
        if (mContentView != null && mContext == null) {
            mContext = mContentView.getContext();
        }
        // initFragment runs before initView, so notDataView is not yet set while the subclass
        // initializes.
        initFragment();
        initView();
        return mContentView;
    }

    public abstract View getContentView();

    public abstract void initFragment();

    public abstract void firstLoadData();

    public abstract void closePageFragment();

    private TextView notDataView;
    public View mContentView;

    private void initView() {
        notDataView = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_not_data"));
    }

    private Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Becomes true on the first resume and is never reset here.
        mFragmentHasLoad = true;
    }

    private Dialog mProgress;
    private TextView mTipView;

    public Context mContext;

    /**
     * The dialog is built once on first use with mContext and then reused; later calls only change
     * the tip text before showing it again.
     */
    @Override
    public void showLoading(String msg) {
        if (mProgress == null) {
            createDialog(mContext);
        }
        showProgress(msg);

    }

    @Override
    public void showLoading() {
        if (mProgress == null) {
            createDialog(mContext);
        }
        // The default tip text shown when no message is given.
        showProgress("加载中...");
    }

    private void createDialog(Context context) {
        mProgress = new Dialog(context, MResource.getIdByName(context, "style", "braronix_style_customDialog"));
        View rootView = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "layout", "braronix_fragment_progress_dialog"), null);
        // The dialog cannot be closed by back or an outside touch, so only hideLoading removes it.
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = rootView
                .findViewById(MResource.getIdByName(context, "id", "braronix_id_progress_tv_tip"));
        mProgress.setContentView(rootView);
    }

    private void showProgress(String tip) {
        mTipView.setText(tip);
        mProgress.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so hideLoading may be called before any
     * showLoading or several times in a row.
     */
    private void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void enableNoMore(boolean enable) {

    }

    @Override
    public void notData(boolean isNotData) {
        // INVISIBLE hides the view but keeps its layout space, so surrounding views do not shift.
        notDataView.setVisibility(isNotData ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showErr() {

    }

    /**
     * Returns mContext, which onCreateView may have taken from the content view, instead of the
     * fragment's own host context.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
