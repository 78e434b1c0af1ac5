/*
 * Base for dialogs with no title bar and a transparent background that ignore the back key and
 * outside taps. Subclasses supply the content view and set it up. onCreate inflates it through
 * getContentView, keeps it in mContentView and then runs initDialog; any exception there is logged
 * and swallowed, so the dialog can appear with partly built content. show() displays only for an
 * Activity context that is not finishing, then applies dimming and focus settings to the window.
 */
package com.braronix.sdk.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.braronix.sdk.util.MgLog;

public abstract class BaseNothingDialog extends Dialog {

    public View mContentView;
    protected Context mContext;
    public Context getBaseContext(){
        return mContext;
    }

    public BaseNothingDialog(@NonNull Context context) {
        super(context);

        // Rejects a context that equals its application context, because a dialog window needs an
        // Activity's window token.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }

        this.mContext = context;
        // Android requires window features to be requested before content is set, which happens
        // later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public abstract void initDialog();

    public abstract View getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The content view must be stored before initDialog, because subclasses look up their
            // views in mContentView.
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        if(mContext instanceof Activity){
            if(!((Activity)mContext).isFinishing()){
                super.show();
            }
        }
        // Runs whether or not super.show() was called: full opacity, 50% dim behind, window made
        // focusable so the keyboard can appear, and soft input asked to be visible.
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

    private void initBaseView() {

    }
}
