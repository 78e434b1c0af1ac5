/*
 * Provides file, package and text helpers. It creates files with any missing directories, stores
 * single key/value pairs in a properties file, and compares an archive's version code with an
 * installed package. It also probes for apps by package name or URI scheme, decodes URL-encoded
 * text and reads asset text. saveProperties relies on createFile and makeDir so the file exists
 * before it is loaded, and isInstalled relies on getAPKVersionCode; most failures become empty
 * strings, false or -1.
 */
package com.braronix.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.util.List;
import java.util.Properties;

public class FileUitl {
    /**
     * This holds the same package string as Constants.PAY_PACKAGENAME, and it is public and not
     * final.
     */
    public static String PAY_APPNAME = "com.braronix.pay";

    /**
     * 创建文件
     */
    public static boolean createFile(File destFile) throws IOException {
        if (!destFile.exists()) {
            //如果文件所在的目录不存在，创建目录
            makeDir(destFile.getParentFile());
        }
        // createNewFile returns false when the file already exists, and saveProperties ignores
        // that result because it only needs the file present.
        return destFile.createNewFile();

    }

    /**
     * 创建文件目录
     */
    public static void makeDir(File dir) {
        // This recurses up to the first existing ancestor, and each mkdir on the way back creates
        // one level from the top down. The mkdir result is not checked.
        if (!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }

    /**
     * 判断app是否安装
     */
    public static boolean isInstalled(Context pContext, String pAppName, String savePath) {
        /** 获取当前安装包的版本号 */
        int versionCode = getAPKVersionCode(pContext, savePath);
        // A value of -1 means the archive could not be parsed, so nothing counts as installed.
        if (versionCode < 0) {
            return false;
        }
        /** 获取packageManager实例 */
        PackageManager pManager = pContext.getPackageManager();
        /** 获取所有安装包信息 */
        List<PackageInfo> pinfo = pManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if ((pAppName != null) && (pAppName.equals(pinfo.get(i).packageName))) {
                // A package counts as installed only at the same or a newer version: with an
                // archive at 12, an installed 12 gives true and an installed 11 gives false.
                if (pinfo.get(i).versionCode >= versionCode) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 赋予权限
     */
    public static void chmod(String permission, String path) {
        try {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            // The process is started but not waited for, so the mode may not be applied yet when
            // this returns.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前安装包的版本号
     */
    public static int getAPKVersionCode(Context context, String apkpath) {
        PackageInfo info = context.getPackageManager()
                .getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
        return info == null ? -1 : info.versionCode;
    }

    public static void saveProperties(String savePath, String key, String Value) {
        File saveFile = new File(savePath);
        try {
            // The file must exist so the load below does not fail on first use. Existing entries
            // are loaded first so that rewriting the whole file keeps the other keys.
            createFile(saveFile);
            Properties pps = new Properties();
            InputStream in = new FileInputStream(savePath);
            pps.load(in);
            in.close();
            pps.setProperty(key, Value);
            Writer writer = new FileWriter(savePath);
            pps.store(writer, null);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getProperties(String savePath, String key) {
        Properties pps = new Properties();
        String value = "";
        try {
            InputStream in = new FileInputStream(savePath);
            pps.load(in);
            in.close();
            // "no" is the missing-key sentinel, so a key stored with the value no also reads back
            // as an empty string. A missing file is an IOException, which also gives "".
            value = pps.getProperty(key, "no");
            if ("no".equals(value)) {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return value;
    }

    public static boolean isWeixinAvailable(Context context) {

        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

        if (packageInfos != null) {

            for (int i = 0; i < packageInfos.size(); i++) {

                // The exact package name is checked first; if it is absent, the code falls back to
                // asking whether any activity handles the URI scheme below.
                if (packageInfos.get(i).packageName.equals("com.tencent.mm")) {

                    return true;

                }

            }

        }
        Uri uri = Uri.parse("weixin://");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public static boolean isAliPayInstalled(Context context) {
        // This only checks whether an installed activity resolves a view intent for this scheme,
        // without scanning the package list.
        Uri uri = Uri.parse("alipays://");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 将url编码的字符串用 URLDecoder 解码
     * @param Str
     * @return String
     */
    public static String getURLDecoderString(String Str) {
        if(Str == null){
            return "";
        }
        try {
            // The text is decoded as GBK, and + becomes a space. Only UnsupportedEncodingException
            // is caught, so a malformed % escape raises IllegalArgumentException to the caller.
            Str=URLDecoder.decode(Str, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return  Str;
    }

    /** The text of a one-value asset file such as isAgreement, trimmed; "" when there is none. */
    public static String assetFileName(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // reads stays intact. read returns -1 at the end, which stops the loop.
            for (int n; (n = is.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8").trim();
        } catch (IOException e) {
            return "";
        }
    }
}
