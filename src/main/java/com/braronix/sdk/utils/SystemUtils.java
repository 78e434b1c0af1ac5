package com.braronix.sdk.utils;

import android.content.Context;

import java.io.File;

public class SystemUtils {
    /** The app's own folder of this type (e.g. Environment.DIRECTORY_DOWNLOADS), else its cache. */
    public static File getCacheDirectory(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getCacheDir(), type);
        }
        dir.mkdirs();
        return dir;
    }
}
