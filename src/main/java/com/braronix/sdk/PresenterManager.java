/*
 * Builds presenter objects by simple class name inside com.braronix.sdk.mvp.presenter. It loads
 * the class through BraroNixSDKManager.dexClassLoader when that is set, and through the app's own
 * classes otherwise. Each getPresenter call makes a new instance through the no-argument
 * constructor.
 */
package com.braronix.sdk;

import android.content.Context;
import android.os.Looper;

import com.braronix.sdk.util.MgLog;

public class PresenterManager {

    /**
     * Replaced by every getInstance call that passes a non-null context, so it holds the most
     * recent one.
     */
    private static Context mContext;

    private static PresenterManager instance;

    public static synchronized PresenterManager getInstance(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("get myLooper");
        }
        if (instance == null) {
            instance = new PresenterManager(context);
        }
        if (context != null) {
            mContext = context;
        }
        return instance;
    }

    private PresenterManager(Context context) {
        mContext = context;
    }

    public Object getPresenter(String name) {

        String className = "com.braronix.sdk.mvp.presenter." + name;
        Object obj = null;

        try {
            // load plugin
            Class<?> clazz ;
            // Checked on every call, so a loader set later affects only presenters created after
            // that.
            if(BraroNixSDKManager.dexClassLoader != null) {
                clazz = BraroNixSDKManager.dexClassLoader.loadClass(className);
                MgLog.msg(" dexClassLoader load patch class："+className);
            }else {
                clazz = Class.forName(className);
                MgLog.msg("dexClassLoader load origin Class :" + className);
            }

            obj = clazz.newInstance();
            MgLog.msg("dexClassLoader loadClass: skip for debug mode");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: ClassNotFoundException");
        } catch (InstantiationException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: InstantiationException");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: IllegalAccessException");
        }

        // Null when the class is missing, abstract, or lacks an accessible no-argument
        // constructor.
        return obj;
    }
}
