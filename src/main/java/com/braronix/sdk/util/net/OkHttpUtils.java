package com.braronix.sdk.util.net;

import android.content.Context;
import android.text.TextUtils;

import com.braronix.sdk.util.MgLog;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Refreshes the cached API host: fetches the host config ({"data":{"host":...}}) in the background
 * and keeps the host under the given key for the next start. A failure leaves the cache as it is.
 */
public class OkHttpUtils {
    private final Context context;
    private final String key;

    public OkHttpUtils(Context context, String key) {
        this.context = context.getApplicationContext();
        this.key = key;
    }

    public void execute(final String... urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
                    String host = new JSONObject(response.body().string()).getJSONObject("data").getString("host");
                    if (!TextUtils.isEmpty(host)) {
                        SharePreferencesUtils.getInstance().setKeyValue(context, key, replaceHttp(host));
                    }
                } catch (Exception e) {
                    MgLog.msg("host config: " + e);
                }
            }
        }).start();
    }

    /** A host as the API base: with its scheme (http:// when it has none) and no trailing "/". */
    public static String replaceHttp(String url) {
        String host = url.trim();
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            host = "http://" + host;
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }
}
