/* Stand-in for Android-PickerView (outside code that can't be had here): a small working picker, a dialog over the caller's own layout with NumberPicker wheels in its "optionspicker" / "timepicker" frame. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
