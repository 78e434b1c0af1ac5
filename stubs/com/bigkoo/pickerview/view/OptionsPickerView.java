/* Stand-in for Android-PickerView (outside code that can't be had here): a small working picker, a dialog over the caller's own layout with NumberPicker wheels in its "optionspicker" / "timepicker" frame. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private final int selected;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener, OnOptionsSelectListener listener,
                             int selected, boolean cancelable) {
        super(context, layoutRes, customListener, "optionspicker", cancelable);
        this.listener = listener;
        this.selected = selected;
        wheel = new NumberPicker(context);
        wheels.addView(wheel);
    }

    public void setPicker(List<String> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        wheel.setDisplayedValues(items.toArray(new String[0]));
        wheel.setValue(Math.min(selected, wheel.getMaxValue()));
    }

    @Override
    public void returnData() {
        listener.onOptionsSelect(wheel.getValue(), 0, 0, root);
    }
}
