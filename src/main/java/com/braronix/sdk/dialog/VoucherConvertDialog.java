/*
 * Collects a voucher code. The convert button is enabled only while the trimmed input is
 * non-empty, and pressing it passes the trimmed code to the callback. The dialog stays open after
 * convert, so closing is left to the close icon, back press, outside touch or the caller. The
 * callback comes from setCallback rather than the constructor.
 */
package com.braronix.sdk.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

/**
 * 代金券兑换对话框
 */
public class VoucherConvertDialog extends BaseNothingDialog {

    private Callback mCallBack;

    public interface Callback {
        public void confirm(String code);
    }

    /**
     * Must be called before the convert button is pressed, since the click calls mCallBack without
     * a null check.
     */
    public void setCallback(Callback callback) {
        mCallBack = callback;
    }

    public VoucherConvertDialog(Context context) {
        super(context);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(
                MResource.getIdByName(mContext, "layout", "braronix_layout_dialog_voucher_convert"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        final EditText codeView = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_code"));
        ImageView close = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_close"));
        close.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherConvertDialog.this.dismiss();
            }
        }));

        final TextView confirmView = mContentView
                .findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_convert"));
        // The enabled state changes only on edits, so before the first keystroke the button keeps
        // the state set in the layout.
        codeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the whole field, not just the change: "  AB12 " enables the button, while
                // "   " trims to empty and disables it.
                confirmView.setEnabled(!TextUtils.isEmpty(codeView.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed text, so "  AB12 " arrives as "AB12"; the dialog is not
                // dismissed here.
                mCallBack.confirm(codeView.getText().toString().trim());
            }
        }));
    }
}
