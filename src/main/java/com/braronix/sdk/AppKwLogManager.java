/*
 * Gates a set of lifecycle, purchase and role report hooks behind a flag read from an asset.
 * getInstance returns one lazily created shared instance. init must be called with an Activity
 * before any hook, because isOpen starts false and each hook returns at once until an asset named
 * isKwOpen holds exactly the text "true". While open, the pay, order, role and page hooks only
 * write a marker line to the log and do not read their arguments. Two private readers pull
 * kw_appId and kw_appName from config.properties in assets.
 */
package com.braronix.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.braronix.sdk.listener.PayParam;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.FileUitl;
import com.braronix.sdk.utils.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppKwLogManager {
    private static final String TAG = "AppKwLogManager";
    /**
     * Stays false until init sees the exact string "true"; any other asset content, a differently
     * cased value or a missing asset keeps every hook silent.
     */
    private boolean isOpen = false;

    private static AppKwLogManager instance;


    private AppKwLogManager(){
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate
     * instances.
     */
    public static synchronized AppKwLogManager getInstance(){
        if (instance == null){
            instance = new AppKwLogManager();
        }
        return instance;
    }

    public void init(Activity context) {
        String openStr = FileUitl.assetFileName(context, "isKwOpen");
        // TextUtils.equals accepts null, so a null result from the asset read simply leaves
        // reporting off.
        isOpen = TextUtils.equals(openStr, "true");
    }

    private String getAppId(Context context) {
        InputStream in;
        try {
            Properties properties = new Properties();
            in = context.getAssets().open("config.properties");
            properties.load(in);
            // The empty default means a missing key and a missing file both yield "", so a caller
            // cannot tell them apart.
            String appId = properties.getProperty("kw_appId", "");
            MLog.msg(Log.DEBUG, "kw:appId>>>>>>>>>>"+appId);
            return appId;

        } catch (IOException e) {
            e.printStackTrace();
            MLog.msg(Log.DEBUG, "not appId");
        }
        return "";
    }

    private String getAppName(Context context) {
        InputStream in;
        try {
            Properties properties = new Properties();
            in = context.getAssets().open("config.properties");
            properties.load(in);
            String appName = properties.getProperty("kw_appName", "");
            MLog.msg(Log.DEBUG, "kw:appId>>>>>>>>>>"+appName);
            return appName;

        } catch (IOException e) {
            e.printStackTrace();
            MLog.msg(Log.DEBUG, "not kw_appName");
        }
        return "";
    }


    /**
     * onAppActive and onRegister have empty bodies, so they do nothing whether or not init has
     * run.
     */
    public void onAppActive() {
    }

    public void onRegister() {
    }

    public void onPay(PayParam payParam) {
        // Every report hook below starts with this same guard, so calling one before init is
        // harmless and only skips the log line.
        if (!isOpen) {
            return;
        }
        MgLog.msg("onPay:>>>>>>>>>>>>>>>>>>>>>>>>>report");
    }

    /**
     * 订单支付
     *
     * @param payParam
     */
    public void onOrderPay(PayParam payParam) {
        if (!isOpen) {
            return;
        }
        MgLog.msg("onOrderPay:>>>>>>>>>>>>>>>>>>>>>>>>>report");
    }

    /**
     * 角色创建
     *
     * @param roleName
     */
    public void onGameRoleCreate(String roleName) {
        if (!isOpen) {
            return;
        }
        MgLog.msg("onGameCreateRole:>>>>>>>>>>>>>>>>>>>>>>>>>report");
    }

    /**
     * 角色升级
     *
     * @param roleLevel
     */
    public void onGameUpgradeRole(int roleLevel) {
        if (!isOpen) {
            return;
        }
        MgLog.msg("onGameUpgradeRole:>>>>>>>>>>>>>>>>>>>>>>>>>report");
    }

    public void onPageResume(Activity activity) {
        if (!isOpen) {
            return;
        }
        MgLog.msg("onPageResume:>>>>>>>>>>>>>>>>>>>>>>>>>report");
    }

    public void onPagePause(Activity activity) {
        if (!isOpen) {
            return;
        }
        MgLog.msg("onPagePause:>>>>>>>>>>>>>>>>>>>>>>>>>report");
    }

}
