/*
 * Shows a cancelable dialog with one button that runs the callback and then dismisses; back press
 * and outside touch close it without the callback.
 */
package com.braronix.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class ShakeDialog extends BaseNothingDialog {

    private Boolean mTitleViewCenter = false;
    private final Callback mCallBack;
    private TextView titleView;

    public interface Callback {
        public void confirm();
    }

    public ShakeDialog(Context context, Callback callback) {
        super(context);
        mCallBack = callback;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        // Inflates with the base class's mContext.
        return LayoutInflater.from(mContext).inflate(
                MResource.getIdByName(mContext, "layout", "braronix_layout_dialog_shake"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        // Only this one button is wired; other views in the layout get no listeners here.
        TextView confirm = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_btn_left_confirm"));

        confirm.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must be non-null, and it runs before the dialog closes.
                mCallBack.confirm();
                ShakeDialog.this.dismiss();
            }
        }));

    }

}
