/*
 * A single shared instance reads and writes string settings in the private preferences file named
 * by DownloadControl.KEY_URL. A missing key reads as "". Writes use apply, so the disk write
 * happens in the background, while a read right after already sees the new value.
 */
package com.braronix.sdk.util.net;

import android.content.Context;

import com.braronix.sdk.download.DownloadControl;

/**
 * The cached settings from the network (the API host), in the SDK's preferences file.
 */
public class SharePreferencesUtils {
    private static final SharePreferencesUtils INSTANCE = new SharePreferencesUtils();

    public static SharePreferencesUtils getInstance() {
        return INSTANCE;
    }

    public String getKeyValue(Context context, String key) {
        return context.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE).getString(key, "");
    }

    public void setKeyValue(Context context, String key, String value) {
        context.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
