/*
 * Loads resources from an external APK path: a new AssetManager receives the path through
 * addAssetPath, called by reflection, and a Resources object is built on it with the host
 * context's display metrics and configuration. An empty path returns null at once, and exceptions
 * are printed.
 */
package com.braronix.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ApkResourceManager {

    /**
     * 创建AssetManager
     */
    private AssetManager createAssetManager(String skinPath) {
        try {
            // addAssetPath is not public API, so it is reached by reflection; any exception here
            // makes this method return null.
            AssetManager am = AssetManager.class.newInstance();
            @SuppressLint("DiscouragedPrivateApi") Method method =
                    am.getClass().getMethod("addAssetPath", String.class);
            method.invoke(am, skinPath);

            return am;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Resources createResources(Context context, AssetManager am) {
        Resources superRes = context.getResources();
        return new Resources(am, superRes.getDisplayMetrics(), superRes.getConfiguration());
    }


    public Resources loadSkinRes(Context context, String skinPath) {
        if (TextUtils.isEmpty(skinPath)) {
            return null;
        }
        Resources resources = null;
        try {
            resources = createResources(context, createAssetManager(skinPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resources;
    }
}
