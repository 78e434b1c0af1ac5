/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.host;

import android.app.Application;
import android.util.Log;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.utility.AppConfig;

/**
 * The host's side: loads the channel's AdapterFactory by name once per application, after the
 * packaged settings, and gives onApplicationInit the application.
 */
public class Host {
    public static final String FACTORY = "com.quicksdk.apiadapter.braronix.AdapterFactory";
    private static IAdapterFactory factory;
    private static Application application;

    public static synchronized IAdapterFactory adapters(Application app) {
        if (factory == null || application != app) {
            try {
                AppConfig.getInstance().load(app);
                factory = (IAdapterFactory) Class.forName(FACTORY).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no channel adapter: " + FACTORY, e);
            }
            application = app;
            Log.i("QuickSDK", "loaded " + FACTORY);
            factory.adtActivity().onApplicationInit(app);
        }
        return factory;
    }
}
