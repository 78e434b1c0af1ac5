package com.braronix.sdk.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the app's package.
 */
public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
