/*
 * Confirmation dialog that shows the current username with cancel and confirm buttons. Confirm
 * runs the callback and then dismisses; cancel, the back key or an outside tap only dismisses. It
 * is built the same way as BaseNothingDialog: onCreate inflates the layout, sets it as content and
 * wires the buttons, and any exception is logged and swallowed. show() displays only for an
 * Activity that is not finishing, and in every case applies dimming, focus and soft-input settings
 * to the window.
 */
package com.braronix.sdk.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.view.OnClick;

public class ExitGameDialog extends Dialog {

    public View mContentView;
    private final Callback mCallBack;
    /**
     * Kept so show() can check that the dialog belongs to a live Activity.
     */
    private final Context mContext;

    public ExitGameDialog(@NonNull Context context, Callback callback) {
        super(context);
        this.mContext = context;
        this.mCallBack = callback;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The application context is refused because the dialog window needs an Activity's token;
        // this check comes after the cancel settings but before any window setup.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("ExitGameDialog of Context can't be ApplicationContext!!!");
        }
        // Must come before setContentView in onCreate, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
    }

    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "braronix_layout_dialog_exit_game"), null);
    }

    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView mUsernameView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_username"));
        // The username is read at creation, so the dialog shows the user logged in when it was
        // built.
        mUsernameView.setText(UserManager.getInstance().getUsername(getContext()));

        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_cancel"));
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_confirm"));

        cancelView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog as showing;
                // mCallBack must not be null here.
                mCallBack.confirm();
                dismiss();
            }
        }));
    }

    @Override
    public void show() {
        // A finishing Activity can no longer host a window, so showing is skipped there.
        if(mContext instanceof Activity){
            if(!((Activity)mContext).isFinishing()){
                super.show();
            }
        }
        if(getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            params.dimAmount = 0.5f;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Receives only confirmation; dismissing by cancel, back or outside tap never reaches it.
     */
    public interface Callback {
        void confirm();
    }
}
