/*
 * Downloads files with OkHttp, each on its own new thread, and keeps the beans in a shared queue.
 * updateVersion adds a bean to the queue and then starts it. The worker removes the bean when it
 * ends, whether it succeeded or failed. A direct startSingleTask call runs the download without
 * adding the bean first.
 */
package com.braronix.sdk.download;

import android.content.Context;

import com.braronix.sdk.util.MgLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's downloads (new game versions, the patch jar), one background thread each, and the keys
 * of its preferences file.
 */
public class DownloadControl {
    /** The name of the SDK's preferences file. */
    public static final String KEY_URL = "braronix_download";
    /**
     * Key names looked up in that preferences file. Only their string values are defined here.
     */
    public static final String KEY_CHANEl_AGENT = "channel_agent";
    public static final String KEY_HOST_NAME_DEV = "host_name_dev";
    public static final String KEY_HOST_NAME_RELEASE = "host_name_release";
    public static final String KEY_NOTICE = "notice";
    public static final String KEY_AD_COUPON = "ad_coupon";
    public static final String KEY_AD_GIFT = "ad_gift";

    /**
     * The only instance, created eagerly when the class loads and returned by getImpl.
     */
    private static final DownloadControl IMPL = new DownloadControl();
    /**
     * A copy-on-write list, so worker threads can remove beans while the UI iterates the queue
     * without a ConcurrentModificationException.
     */
    private final List<DownloadBean> queue = new CopyOnWriteArrayList<>();
    private OkHttpClient client;

    public static DownloadControl getImpl() {
        return IMPL;
    }

    public void init(Context context) {
        // The client is created on the first call and reused by every later download.
        if (client == null) client = new OkHttpClient();
    }

    public List<DownloadBean> getDownloadQueue() {
        return queue;
    }

    public void remove(DownloadBean bean) {
        queue.remove(bean);
    }

    /** Fetches a new version of the game; it stays in the queue while it runs. */
    public void updateVersion(DownloadBean bean, Context context) {
        queue.add(bean);
        startSingleTask(bean, context);
    }

    public void startSingleTask(final DownloadBean bean, Context context) {
        init(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(bean.localpath);
                // Bytes go to a ".part" sibling file first, so the target path never holds a
                // half-written file.
                File part = new File(bean.localpath + ".part");
                try (Response response = client.newCall(new Request.Builder().url(bean.url).build()).execute()) {
                    // A non-2xx reply, such as 404, is turned into an exception and handled by the
                    // catch block like a network error.
                    if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    // The rename happens only after the streams close, so the file is complete. A
                    // failed rename counts as a failed download.
                    if (!part.renameTo(target)) throw new java.io.IOException("rename " + part);
                    MgLog.msg("download done: " + target);
                } catch (Exception e) {
                    // Any failure deletes the partial file. Whatever was already at the target
                    // path is left as it was.
                    part.delete();
                    MgLog.msg("download failed: " + bean.url + " " + e);
                } finally {
                    // Runs on success and failure alike. Removing a bean that was never queued
                    // does nothing.
                    queue.remove(bean);
                }
            }
        }).start();
    }
}
