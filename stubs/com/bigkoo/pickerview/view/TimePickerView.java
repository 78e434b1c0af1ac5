/* Stand-in for Android-PickerView (outside code that can't be had here): a small working picker, a dialog over the caller's own layout with NumberPicker wheels in its "optionspicker" / "timepicker" frame. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Year and month wheels within the range given. */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final NumberPicker year;
    private final NumberPicker month;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener, OnTimeSelectListener listener,
                          Calendar date, Calendar start, Calendar end, boolean cancelable) {
        super(context, layoutRes, customListener, "timepicker", cancelable);
        this.listener = listener;
        year = new NumberPicker(context);
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setValue(date.get(Calendar.YEAR));
        month = new NumberPicker(context);
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(date.get(Calendar.MONTH) + 1);
        wheels.addView(year);
        wheels.addView(month);
    }

    @Override
    public void returnData() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(year.getValue(), month.getValue() - 1, 1);
        listener.onTimeSelect(picked.getTime(), root);
    }
}
