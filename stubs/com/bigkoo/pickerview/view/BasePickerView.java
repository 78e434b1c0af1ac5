/* Stand-in for Android-PickerView (outside code that can't be had here): a small working picker, a dialog over the caller's own layout with NumberPicker wheels in its "optionspicker" / "timepicker" frame. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;

/** A dialog holding the caller's layout; the wheels go into its frame named by wheelsId. */
public abstract class BasePickerView {
    protected final Context context;
    protected final View root;
    protected final LinearLayout wheels;
    private final Dialog dialog;
    private OnDismissListener onDismissListener;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, String wheelsId, boolean cancelable) {
        this.context = context;
        root = LayoutInflater.from(context).inflate(layoutRes, null);
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup frame = root.findViewById(context.getResources().getIdentifier(wheelsId, "id", context.getPackageName()));
        frame.addView(wheels, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (customListener != null) customListener.customLayout(root);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) onDismissListener.onDismiss(BasePickerView.this);
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Reports the wheels' selection to the select listener. */
    public abstract void returnData();
}
