/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.utility;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The packaged channel settings, assets/quicksdk_config.properties, loaded by the host. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final Properties config = new Properties();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void load(Context context) throws IOException {
        try (InputStream in = context.getAssets().open("quicksdk_config.properties")) {
            config.load(in);
        }
    }

    public String getConfigValue(String key) {
        return config.getProperty(key);
    }

    public int getChannelType() {
        return Integer.parseInt(config.getProperty("channel_type", "0"));
    }

    public String getProductCode() {
        return config.getProperty("product_code");
    }
}
