/*
 * Keeps a single progress dialog in static fields. showLoading creates it lazily from the caller's
 * context and shows it if it is hidden, hideLoading dismisses and discards it so the next show
 * rebuilds it, and recycle tears down every held dialog. Because the dialog is kept between calls,
 * it stays bound to the context that first created it until it is discarded.
 */
package com.braronix.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class DialogUtil {
    private static Dialog logoutDialog;
    private static Dialog exitDialog;
    private static Dialog mProgressDialog;
    private static TextView mProgressTip;

    /**
     * 创建等待动画
     *
     * @param context 上下文
     */
    private static void createProgressDialog(Context context) {
        mProgressDialog = new Dialog(context, MResource.getIdByName(context, "style", "braronix_style_customDialog"));
        LayoutInflater inflater = LayoutInflater.from(context);
        View mProgressDialogView = inflater.inflate(MResource.getIdByName(context, "layout", "braronix_fragment_progress_dialog"), null);
        // The dialog cannot be cancelled by back or by an outside touch, so it closes only through
        // hideLoading or recycle.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The tip view is kept so the two-argument showLoading can set its text later.
        mProgressTip = mProgressDialogView.findViewById(MResource.getIdByName(context, "id", "braronix_id_progress_tv_tip"));
        mProgressDialog.setContentView(mProgressDialogView);
    }

    /**
     * 显示等待动画
     *
     * @param context 上下文
     */
    public static void showLoading(Context context) {
        if (mProgressDialog == null) {
            createProgressDialog(context);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 显示等待动画，并携带显示文字
     *
     * @param context 上下文
     * @param tip     显示内容
     */
    public static void showLoading(Context context, String tip) {
        if (mProgressDialog == null) {
            createProgressDialog(context);
        }
        if (!mProgressDialog.isShowing()) {
            // The tip is set only when the dialog is not already showing, so calling again while
            // it is up leaves the old text.
            mProgressTip.setText(tip);
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏等待动画
     */
    public static void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
            // Nulling the field makes the next showLoading build a fresh dialog with that call's
            // context.
            mProgressDialog = null;
        }
    }

    /**
     * Unlike hideLoading, this also discards a progress dialog that is not currently showing.
     */
    public static void recycle() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog.cancel();
            logoutDialog = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog.cancel();
            exitDialog = null;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

}
