/*
 * Base dialog with no title, a transparent window background, and no closing by back or outside
 * touch. Subclasses supply the view in getContentView and set it up in initDialog; both run in
 * onCreate, and any exception there is logged rather than thrown. show displays the dialog only
 * for a non-finishing Activity context, then sets full opacity, a half dim behind, focusability
 * and a visible soft keyboard.
 */
package com.braronix.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.braronix.sdk.util.MgLog;

public abstract class BaseNothingDialog extends Dialog {
    public Context mContext;
    public View mContentView;

    public Context getBaseContext() {
        return mContext;
    }

    public BaseNothingDialog(Context context) {
        super(context);
        // Construction fails with IllegalArgumentException when the context equals its own
        // application context, so callers pass an Activity or other window context.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        mContext = context;
        // Must come before the content is set in onCreate; requesting a window feature afterwards
        // is rejected by Dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (this.getWindow() != null) {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public abstract View getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
    }

    public abstract void initDialog();

    private void initBaseView() {
    }

    @Override
    public void show() {
        // Skips super.show for a non-Activity or finishing activity context; the window attributes
        // below are still applied either way.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();
        }

        if (this.getWindow() != null) {
            Window win = this.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.alpha = 1.0F;
            params.dimAmount = 0.5F;
            win.setAttributes(params);
            win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Clearing these two flags lets the dialog take focus and the input method, so the
            // SOFT_INPUT_STATE_VISIBLE mode set next can bring up the keyboard.
            win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
