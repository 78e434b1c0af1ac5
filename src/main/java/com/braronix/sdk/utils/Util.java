package com.braronix.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.braronix.sdk.util.MResource;

import java.util.UUID;

public class Util {
    /** A device id from the build's fields, the same on every run of the same device. */
    public static String getUniquePsuedoID() {
        String shortId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(shortId.hashCode(), (Build.FINGERPRINT + Build.HARDWARE).hashCode()).toString();
    }

    /** The app's string of this name; a null name (none, as VersionFragment passes) is "". */
    public static String getContextString(Context context, String name) {
        if (name == null) return "";
        return context.getString(MResource.getIdByName(context, "string", name));
    }

    public static int getContextColor(Context context, String name) {
        return context.getResources().getColor(MResource.getIdByName(context, "color", name));
    }

    /** The app's drawable of this name; a null name is no drawable. */
    public static Drawable getContextDrawable(Context context, String name) {
        if (name == null) return null;
        return context.getResources().getDrawable(MResource.getIdByName(context, "drawable", name));
    }
}
