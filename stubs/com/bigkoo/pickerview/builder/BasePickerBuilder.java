/* Stand-in for Android-PickerView (outside code that can't be had here): a small working picker, a dialog over the caller's own layout with NumberPicker wheels in its "optionspicker" / "timepicker" frame. */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;

/** The settings the picker keeps: its layout, its start and whether a tap outside closes it; the looks are the layout's. */
@SuppressWarnings("unchecked")
public abstract class BasePickerBuilder<B extends BasePickerBuilder<B>> {
    final Context context;
    int layoutRes;
    CustomListener customListener;
    boolean cancelable = true;

    BasePickerBuilder(Context context) {
        this.context = context;
    }

    B self() {
        return (B) this;
    }

    public B setLayoutRes(int res, CustomListener listener) {
        layoutRes = res;
        customListener = listener;
        return self();
    }

    public B setOutSideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public B setContentTextSize(int size) {
        return self();
    }

    public B setTextColorCenter(int color) {
        return self();
    }

    public B setLineSpacingMultiplier(float multiplier) {
        return self();
    }

    public B isCenterLabel(boolean center) {
        return self();
    }

    public B isDialog(boolean dialog) {
        return self();
    }
}
