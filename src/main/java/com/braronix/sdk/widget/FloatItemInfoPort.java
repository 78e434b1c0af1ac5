package com.braronix.sdk.widget;

/**
 * A portrait menu entry: an icon for each state.
 */
public class FloatItemInfoPort extends FloatItemInfo {
    /**
     * 未选中时的图标
     */
    int uncheckedIcon;

    public FloatItemInfoPort(int checkedIcon, int uncheckedIcon, String title, int position) {
        super(checkedIcon, title, position);
        this.uncheckedIcon = uncheckedIcon;
    }
}
