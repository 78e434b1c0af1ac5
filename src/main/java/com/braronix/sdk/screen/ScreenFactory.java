/*
 * One shared instance reads the display cutout from the activity window's root insets.
 * isNotchSupport is true whenever a cutout is reported.
 */
package com.braronix.sdk.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * The screen's notch (display cutout), as the window reports it.
 */
public class ScreenFactory {
    private static final ScreenFactory SCREEN = new ScreenFactory();

    public static ScreenFactory createScreen() {
        return SCREEN;
    }

    private DisplayCutout cutout(Context context) {
        // Needs API 28 and an Activity; otherwise, or when the decor view is not yet attached and
        // the insets are null, there is no cutout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) return null;
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public boolean isNotchSupport(Context context) {
        return cutout(context) != null;
    }

    public int getNotchHeight(Context context) {
        DisplayCutout cutout = cutout(context);
        // A top notch of 80 px with a left inset of 0 gives 80; the same notch on the left side in
        // landscape also gives 80.
        return cutout == null ? 0 : Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft());
    }
}
