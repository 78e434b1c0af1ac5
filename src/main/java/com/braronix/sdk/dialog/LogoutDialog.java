/*
 * Asks the user to confirm logging out and shows the current username, which is read from
 * UserManager when the view is built. Cancel, back press and outside touch close the dialog.
 * Confirm runs the callback and then dismisses.
 */
package com.braronix.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class LogoutDialog extends BaseNothingDialog {
    private final Callback mCallBack;

    public interface Callback {
        public void confirm();
    }

    public LogoutDialog(Context context, Callback callback) {
        super(context);
        mCallBack = callback;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        // Inflates with the base class's mContext rather than getBaseContext as ConfirmDialog
        // does.
        return LayoutInflater.from(mContext).inflate(
                MResource.getIdByName(mContext, "layout", "braronix_layout_dialog_logout"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        // The username is read once in initView, so a change made after the dialog is built is not
        // shown.
        String username = UserManager.getInstance().getUsername(getContext());
        TextView txtUsername = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_username"));
        txtUsername.setText(username);
        TextView cancel = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_cancel"));
        TextView confirm = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_confirm"));
        cancel.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutDialog.this.dismiss();
            }
        }));
        confirm.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is invoked first and must be non-null; the dialog closes after it
                // returns.
                mCallBack.confirm();
                LogoutDialog.this.dismiss();
            }
        }));
    }

}
