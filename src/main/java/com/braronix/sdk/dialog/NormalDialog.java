/*
 * Shows a two-button dialog with a toolbar title, a title that can be centered, optional body text
 * and a close icon. The close icon, the cancel button, back press and outside touch all dismiss
 * without the callback. Only the confirm button runs the callback, then dismisses. The constructor
 * just stores the texts and the callback. initView fills the views it looks up by name in the
 * inflated layout, which it shares with CopyDialog.
 */
package com.braronix.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class NormalDialog extends BaseNothingDialog {

    private final String mToolbarTitle;
    /**
     * Unboxed in the if inside initView, so a null titleViewCenter throws there.
     */
    private Boolean mTitleViewCenter = false;
    private final String mTitle;
    private final String mContent;
    private final String mCancel;
    private final String mConfirm;
    private final Callback mCallBack;
    private TextView titleView;

    public interface Callback {
        public void confirm();
    }

    public NormalDialog(Context context, Boolean titleViewCenter, String toolbarTitle, String title, String content,
                        String cancel, String confirm, Callback callback) {
        super(context);
        mTitleViewCenter = titleViewCenter;
        mToolbarTitle = toolbarTitle;
        mTitle = title;
        mContent = content;
        mCancel = cancel;
        mConfirm = confirm;
        mCallBack = callback;
        // Closing by back press or outside touch is allowed and bypasses the callback, as the
        // cancel button does.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(this.getBaseContext()).inflate(
                MResource.getIdByName(this.getBaseContext(), "layout", "braronix_layout_dialog_normal"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    /**
     * Depends on mContentView already holding the inflated layout; each id is resolved from its
     * type and name.
     */
    private void initView() {
        TextView tvTitle = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_toolbar_title"));
        tvTitle.setText(mToolbarTitle);
        titleView = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_title"));
        LinearLayout root = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id",
                "braronix_root"));
        titleView.setText(mTitle);
        // Centers the root's children and removes the title's start margin so the centering is not
        // shifted; the cast assumes the title sits in a LinearLayout.
        if (mTitleViewCenter) {
            root.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.setMarginStart(0);
            titleView.setLayoutParams(layoutParams);
        }

        // 关闭
        ImageView close = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_close"));
        close.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalDialog.this.dismiss();
            }
        }));

        TextView tv_content = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_content"));
        // Null or empty content leaves the content view as the layout declares it.
        if (!TextUtils.isEmpty(mContent)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(mContent);
        }

        TextView cancel = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_cancel"));
        cancel.setText(mCancel);

        TextView confirm = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_confirm"));
        confirm.setText(mConfirm);

        // Cancel only dismisses; both the cancel and confirm labels come from the caller.
        cancel.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalDialog.this.dismiss();
            }
        }));

        confirm.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, before dismiss.
                mCallBack.confirm();
                dismiss();
            }
        }));

    }
}
