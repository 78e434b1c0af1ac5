/*
 * Resolves device and channel identifiers once, when the first getInstance call builds the shared
 * instance, and stores them in public static fields. The constructor reads a pseudo-unique id and
 * the QM_* values from the application's manifest meta-data. It then picks agentid from a channel
 * searched in order: first a META-INF/gamechannel entry inside the installed APK, then
 * ChannelReaderUtil, and last a value cached in SharedPreferences. A channel found by either of
 * the first two is written to that cache, so a later run with no readable channel reuses it.
 */
package com.braronix.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.utils.Util;
import com.braronix.sdk.util.channel.ChannelReaderUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceManager {

    /**
     * Default agent, kept when the chosen channel is not a parsable integer or when no meta-data
     * exists.
     */
    public static int agentid = 100;
    private static DeviceManager mManager;

    private static final String KEY = "wl";

    private static final String KEY_ISAUTO = "wl_isAuto_login";
    private static final String KEY_USERNAME = "wl_username";
    private static final String KEY_TOKEN = "wl_token";
    /**
     * Set by getImei; null until the first instance is built, and unchanged when the id generator
     * throws.
     */
    public static String imeil;

    public static String appid;
    public static String gameid;
    public static String appKey;


    /**
     * Double-checked locking. Only the context passed on the first call is used, and later
     * contexts are ignored.
     */
    public static DeviceManager getInstance(Context context) {

        if (mManager == null) {
            synchronized (DeviceManager.class) {
                if (mManager == null) {
                    mManager = new DeviceManager(context);
                }
            }
        }
        return mManager;
    }

    private DeviceManager(Context context) {
        init(context);
    }


    private void init(Context context) {
        getGameAndAppId(context);
    }

    private void getGameAndAppId(Context context) {
        PackageManager pm = context.getPackageManager();

        imeil = getImei(context);

        try {
            Bundle metaData = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // With no meta-data at all, appid, gameid and appKey stay null and agentid keeps its
            // default; imeil has already been set above.
            if (metaData == null) {
                return;
            }

            // Bundle.getInt returns 0 for a missing key, so a missing QM_APPID becomes the string
            // "0".
            appid = metaData.getInt("QM_APPID") + "";
            gameid = metaData.getInt("QM_GAMEID") + "";

            // String.valueOf of an int is never empty, so the isEmpty check below always passes,
            // and a missing QM_AGENT with no channel gives agentid 0.
            String agent = String.valueOf(metaData.getInt("QM_AGENT"));

            appKey=metaData.getString("QM_APPKEY");

            String channel = getNewChannel(context);
            MgLog.msg("channel = " + channel);
            try {
                // A channel takes priority over QM_AGENT. A non-numeric channel such as "abc"
                // throws here and is caught, which leaves agentid unchanged instead of falling
                // back to the meta-data.
                if (channel != null && !"".equals(channel)) {
                    agentid = Integer.parseInt(channel);
                    MgLog.msg("不为空");
                } else {
                    if (!TextUtils.isEmpty(agent)) {
                        agentid = Integer.parseInt(agent);
                    }
                }
            } catch (NumberFormatException e) {
                MgLog.msg("channel NumberFormatException= " + e.getLocalizedMessage());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            MgLog.msg("channel NameNotFoundException= " + e.getLocalizedMessage());
        }


    }

    public String getImei(Context context) {
        try {

            imeil = Util.getUniquePsuedoID();
        } catch (Exception e) {
        }
        return imeil;
    }

    /**
     * The cache is written only for a freshly found channel and read only when both live sources
     * are empty, so a newly packaged channel always replaces the cached one.
     */
    public String getNewChannel(Context context) {

        String channel = getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelReaderUtil.getChannel(context);
        }

        if (TextUtils.isEmpty(channel)) {
            return getCacheChannel(context);
        } else {
            saveChannelCache(context, channel);
            return channel;
        }
    }

    public static void saveChannelCache(Context context, String channel) {
        //保存渠道号到sp文件
        MgLog.msg("device:saveChannel cache:" + channel);
        // apply writes to disk asynchronously, but the in-memory value is visible to
        // getCacheChannel at once.
        context.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE)
                .edit()
                .putString(DownloadControl.KEY_CHANEl_AGENT, channel)
                .apply();
    }

    /**
     * Returns "" when nothing has been cached.
     */
    public static String getCacheChannel(Context context) {
        //从sp文件读取渠道号
        String channel = context.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE).getString(DownloadControl.KEY_CHANEl_AGENT
                , "");
        MgLog.msg("device:getChannel cache" + channel);

        return channel;
    }

    /**
     * Scans the zip entries of the installed APK and takes the first name that starts with
     * META-INF/gamechannel.
     */
    public String getChannel(Context ctx) {
        String cacheChannel = "";
        // 从apk包中获取
        ApplicationInfo appinfo = ctx.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        // 渠道文件位于 META-INF/ 下，条目名形如 META-INF/gamechannel_<渠道号>
        String key = "META-INF/gamechannel";
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            MgLog.msg("getChannel:>>>>>>>>>>" + e.getLocalizedMessage());
        } finally {
            // Closing in finally releases the APK file handle even when the scan fails partway.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split;
        // Returns the text between the first and second underscore. For example,
        // "META-INF/gamechannel_2031" gives "2031" and "META-INF/gamechannel_20_31" gives "20". A
        // name with no underscore gives "".
        if (!TextUtils.isEmpty(ret) && (split = ret.split("_")) != null && split.length >= 2) {
            cacheChannel = ret.split("_")[1];
        }
        return cacheChannel;
    }

}
