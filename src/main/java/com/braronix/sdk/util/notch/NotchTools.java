/*
 * A single shared instance puts an activity's window into full screen. It hides the status bar,
 * and on API 28 and up it lets content draw into the display cutout along the short edges. The
 * immersive-sticky flag makes bars that are swiped in hide again.
 */
package com.braronix.sdk.util.notch;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Full screen over the notch: the game's window hides its status bar and lays out into the
 * cutout.
 */
public class NotchTools {
    private static final NotchTools TOOLS = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return TOOLS;
    }

    public void fullScreenDontUseStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // layoutInDisplayCutoutMode exists only from API 28, so older devices get the flags alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
