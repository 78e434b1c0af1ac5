/*
 * Shows an HTML notice in a WebView under a toolbar title, with a single confirm button. Back
 * press and outside touches are off, so that button is the only way to close the dialog. The
 * constructor stores the title, the HTML and the callback. initView loads the HTML and wires the
 * button to run the callback, then dismiss.
 */
package com.braronix.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class NoticeDialog extends BaseNothingDialog {

    private final String mToolbarTitle;
    private Boolean mTitleViewCenter = false;
    private String mContent;
    private final String mConfirm;
    private final Callback mCallBack;

    public interface Callback {
        public void confirm();
    }

    public NoticeDialog(Context context, Boolean titleViewCenter, String toolbarTitle, String content, String confirm,
                        Callback callback) {
        super(context);
        mTitleViewCenter = titleViewCenter;
        mToolbarTitle = toolbarTitle;
        mContent = content;
        mConfirm = confirm;
        mCallBack = callback;
        // Not cancelable, so the notice stays on screen until confirm is pressed.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(this.getBaseContext()).inflate(
                MResource.getIdByName(this.getBaseContext(), "layout", "braronix_layout_dialog_notice"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView tvTitle = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_toolbar_title"));
        tvTitle.setText(mToolbarTitle);
        LinearLayout root = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id",
                "braronix_root"));

        // In this layout the content id refers to a WebView, so the HTML is rendered rather than
        // shown as plain text.
        WebView tv_content = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_content"));
        if (!TextUtils.isEmpty(mContent)) {
            tv_content.setVisibility(View.VISIBLE);
            // The HTML is passed as data with MIME type text/html and UTF-8 encoding; with a null
            // base URL, relative links and resources in the HTML have no base to resolve against.
            tv_content.loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);
        }

        TextView confirm = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_confirm"));
        confirm.setText(mConfirm);

        confirm.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss and must be non-null.
                mCallBack.confirm();
                dismiss();
            }
        }));

    }
}
