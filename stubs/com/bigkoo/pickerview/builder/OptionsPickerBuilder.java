/* Stand-in for Android-PickerView (outside code that can't be had here): a small working picker, a dialog over the caller's own layout with NumberPicker wheels in its "optionspicker" / "timepicker" frame. */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder extends BasePickerBuilder<OptionsPickerBuilder> {
    private final OnOptionsSelectListener listener;
    private int selected;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public OptionsPickerBuilder setSelectOptions(int option) {
        selected = option;
        return this;
    }

    /**
     * These setters, through setCyclic, store nothing in this stub; in Android-PickerView they set
     * the title bar's texts, sizes and colours and make the wheels loop.
     */
    public OptionsPickerBuilder setTitleText(String text) {
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        return this;
    }

    public OptionsPickerBuilder setSubCalSize(int size) {
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int size) {
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, layoutRes, customListener, listener, selected, cancelable);
    }
}
