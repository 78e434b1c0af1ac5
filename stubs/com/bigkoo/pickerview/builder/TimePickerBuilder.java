/* Stand-in for Android-PickerView (outside code that can't be had here): a small working picker, a dialog over the caller's own layout with NumberPicker wheels in its "optionspicker" / "timepicker" frame. */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/** Year and month wheels, whichever wheels are asked for. */
public class TimePickerBuilder extends BasePickerBuilder<TimePickerBuilder> {
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();
    private Calendar start;
    private Calendar end = Calendar.getInstance();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
        start = Calendar.getInstance();
        start.set(1900, 0, 1);
    }

    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, layoutRes, customListener, listener, date, start, end, cancelable);
    }
}
