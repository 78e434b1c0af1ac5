/*
 * Builds a modal dialog with a toolbar title, a title, optional body text and one confirm button.
 * Back press and outside touches are switched off, so that button is the only way to close it. The
 * constructor only stores the texts and the callback. initView later finds each view by resource
 * name in mContentView, fills it, and wires the button to run the callback and then dismiss.
 */
package com.braronix.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class ConfirmDialog extends BaseNothingDialog {

    private final String mToolbarTitle;
    /**
     * Unboxed in the if inside initView, so passing null for titleViewCenter throws there.
     */
    private Boolean mTitleViewCenter = false;
    private final String mTitle;
    private final String mContent;
    private final String mConfirm;
    private final Callback mCallBack;
    private TextView titleView;

    public interface Callback {
        public void confirm();
    }

    public ConfirmDialog(Context context, Boolean titleViewCenter, String toolbarTitle, String title, String content,
                         String confirm, Callback callback) {
        super(context);
        mTitleViewCenter = titleViewCenter;
        mToolbarTitle = toolbarTitle;
        mTitle = title;
        mContent = content;
        mConfirm = confirm;
        mCallBack = callback;
        // With back press and outside touch both disabled, the confirm button is the only way to
        // close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(this.getBaseContext()).inflate(
                MResource.getIdByName(this.getBaseContext(), "layout", "braronix_layout_dialog_confirm"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    /**
     * Reads mContentView, so the view inflated by getContentView must be in place before
     * initDialog runs; each lookup resolves an id from the type "id" and the given name.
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
        // When centering, the root's gravity becomes center and the title's start margin is
        // cleared so the title is not offset; the cast requires the title's parent to be a
        // LinearLayout.
        if (mTitleViewCenter) {
            root.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.setMarginStart(0);
            titleView.setLayoutParams(layoutParams);
        }

        TextView tv_content = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_content"));
        // A null or empty content leaves the content view at whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(mContent)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(mContent);
        }

        TextView confirm = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_confirm"));
        confirm.setText(mConfirm);

        confirm.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss and must be non-null, because it is called
                // without a check.
                mCallBack.confirm();
                dismiss();
            }
        }));

    }
}
