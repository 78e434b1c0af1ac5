/* Stand-in for ByteDance's HumeSDK (outside code that can't be had here): the channel written into the APK; an APK built here carries none. */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
