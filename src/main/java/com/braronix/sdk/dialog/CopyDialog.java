/*
 * Shows a cancelable dialog whose body text can be copied. The confirm button puts the content
 * view's text on the clipboard as plain text, then runs the callback and dismisses. The close
 * icon, the cancel button, back press and outside touch all dismiss without the callback. The
 * constructor stores the texts, and initView fills the views found by name in mContentView and
 * wires the buttons.
 */
package com.braronix.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class CopyDialog extends BaseNothingDialog {

    private final String mToolbarTitle;
    private final String mTitle;
    private final String mContent;
    private final String mConfirm;
    private final Callback mCallBack;

    public interface Callback {
        public void confirm();
    }

    public CopyDialog(Context context, String toolbarTitle, String title, String content, String confirm,
                      Callback callback) {
        super(context);
        mToolbarTitle = toolbarTitle;
        mTitle = title;
        mContent = content;
        mConfirm = confirm;
        mCallBack = callback;
        // Unlike ConfirmDialog, back press and outside touches dismiss this dialog, and neither
        // path reaches the callback.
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

    private void initView() {
        TextView tvTitle = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_toolbar_title"));
        tvTitle.setText(mToolbarTitle);
        TextView txtTitle = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_title"));
        txtTitle.setText(mTitle);
        // 关闭

        ImageView close = mContentView.findViewById(
                MResource.getIdByName(mContentView.getContext(), "id", "braronix_close"));
        close.setOnClickListener(
                OnClick.setOnClickListener(v -> dismiss()));

        // Declared final so the confirm listener can read its text at click time.
        final TextView tv_content = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_content"));
        // When content is null or empty, the view keeps the layout's visibility and text, and that
        // layout text is what confirm would copy.
        if (!TextUtils.isEmpty(mContent)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(mContent);
        }

        TextView cancel = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_cancel"));
        // The cancel label is fixed here rather than passed in, unlike the confirm label.
        cancel.setText("取消");

        TextView confirm = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_confirm"));
        confirm.setText(mConfirm);

        cancel.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CopyDialog.this.dismiss();
            }
        }));

        confirm.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text shown in the view rather than reading mContent directly; the
                // label is only the clip's description.
                ClipData cd = ClipData.newPlainText("copy gift code", tv_content.getText().toString());
                // getSystemService may return null, in which case copying is skipped but the
                // callback and dismiss still run.
                if (cm != null) {
                    cm.setPrimaryClip(cd);
                }
                // Called without a null check after the copy, so the callback must be non-null.
                mCallBack.confirm();
                dismiss();
            }
        }));

    }
}
