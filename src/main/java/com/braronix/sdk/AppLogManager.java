/*
 * Configures and starts the AppLog analytics library, then forwards user, register and purchase
 * events to it. init must run on an Activity first. It reads an "isOpen" asset, and only when that
 * is "true" builds an InitConfig from the jl_appId property and a channel, starts the library once
 * and sets isLoad so later calls skip setup. setUserId, register, setPayType and pay all return
 * immediately while reporting is off. Purchase amounts pass through a static discount string that
 * can be set before or after init.
 */
package com.braronix.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.braronix.sdk.listener.PayParam;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.OperationUtil;
import com.braronix.sdk.util.FileUitl;
import com.braronix.sdk.utils.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppLogManager {
    private static final String TAG = "AppLogManager";
    /**
     * Held as text and parsed on each use; "1" means no discount.
     */
    private static String discount="1";
    private boolean isOpen = false;
    private boolean isLoad = false;
    private String payType="";

    private static AppLogManager instance;


    private AppLogManager() {
    }

    public static void setDiscount(String discount1) {
        discount=discount1;
    }

    /**
     * Falls back to 1, meaning no discount, when the string does not parse, e.g. "abc" or null
     * both give 1.
     */
    private static double getDiscount() {
        double res=1;
        try {
            res=Double.parseDouble(discount);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public static synchronized AppLogManager getInstance() {
        // A call off the main thread is only logged, not rejected.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg(" AppLogManager myLooper");
        }
        if (instance == null) {
            instance = new AppLogManager();
        }
        return instance;
    }

    public void init(Activity context) {
        String openStr = FileUitl.assetFileName(context, "isOpen");
        isOpen = TextUtils.equals(openStr, "true");
        if (!isOpen) {
            MgLog.msg("AppLogManagerinit:isLoad:" + isLoad + " isopen:" + isOpen);
            return;
        }

        // isLoad stops a second init from building another config and starting the library twice,
        // while isOpen is still reread on each call.
        if (isLoad) {
            MgLog.msg("AppLogManagerinit:isLoad:" + isLoad + " isopen:" + isOpen);
            return;
        }

        // Prefixing "" turns a null channel id into the text "null", so only an empty string
        // reaches the "100" fallback.
        String channel = "" + CheckUtils.getThirdChannelId(context);
        MgLog.msg("AppLogManagerCHANNEL:" + channel);
        if (TextUtils.isEmpty(channel)) {
            channel = "100";
        } else {
            MgLog.msg("AppLogManagerHumeSDK:" + HumeSDK.getChannel(context));
            // A non-empty HumeSDK channel switches the presenter's static CLIENT_TYPE to "2"
            // before the analytics config is built.
            if (!TextUtils.isEmpty(HumeSDK.getChannel(context))) {
                UpdateSDKPresenter.CLIENT_TYPE = "2";
            }
        }

        InitConfig _config = new InitConfig(getAppId(context), channel);
        _config.setUriConfig(0);
        _config.setImeiEnable(false);
        _config.setAutoTrackEnabled(true);
        _config.setLogEnable(true);
        _config.setEnablePlay(true);
        _config.setMacEnable(false);
        _config.setH5BridgeAllowAll(true);
        _config.setH5BridgeEnable(true);
        _config.setAbEnable(true);
        AppLog.setEncryptAndCompress(true);

        IAppLogInstance mAppLog = AppLog.newInstance();

        BDConvert.getInstance().init(context, mAppLog);
        AppLog.init(context, _config, context);

        MgLog.msg("AppLogManagerisLoad:"+isLoad);
        // Set only after both library init calls return, so an exception above leaves isLoad false
        // and a later init tries again.
        this.isLoad = true;
    }

    private String getAppId(Context context) {
        InputStream in;
        try {
            Properties properties = new Properties();
            in = context.getAssets().open("config.properties");
            properties.load(in);
            // Properties keeps the loaded values in memory, so the lookup after closing the stream
            // still works.
            in.close();
            return properties.getProperty("jl_appId", "");

        } catch (IOException e) {
            e.printStackTrace();
            MLog.msg(Log.DEBUG, "not appId");
        }
        return "";
    }


    /**
     * 设置用户id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        if (!isOpen) {
            return;
        }
        AppLog.setUserUniqueID(userId);
    }


    public void register(String userId, boolean isSucess) {
        if (!isOpen) {
            return;
        }

        MgLog.msg("appLogEvent:" + userId + " isStart:" + AppLog.getInstance().hasStarted());

        // Reports the registration with the given success flag.
        GameReportHelper.onEventRegister(userId, isSucess); //注册事件上报
    }

    public void setPayType(String payChannel) {
        if (!isOpen) return;
        // Kept for all later pay calls until replaced; an empty value falls back to "wechat" in
        // pay.
        this.payType = payChannel;
    }

    public void pay(PayParam payParam, boolean isSuccess) {
        if (!isOpen) {
            return;
        }

        double money = CheckUtils.formatDouble(payParam.money);
        // Worked example: money "30" with discount "0.8" gives 30 * 0.8 = 24, passed through
        // CheckUtils.formatToInt. A discount of 1 or more, or one that does not parse, reports the
        // full amount.
        if(getDiscount()<1) {
            money=CheckUtils.formatToInt(""+ OperationUtil.multiply(money,getDiscount()));
        }
        // Rewrites the field itself, so once defaulted the value stays "wechat" for later calls
        // too.
        if("".equals(payType)) {
            payType="wechat";
        }

        AppLog.getInstance().hasStarted();
        MgLog.msg("  appLogEvent:paypayMoney;:"+money);
        // Reports quantity 1 in "¥". The amount is cast to int here, so any fraction left after
        // formatting is dropped, e.g. 24.9 becomes 24.
        GameReportHelper.onEventPurchase("purchase", payParam.productName, "1", 1, payType, "¥", isSuccess, (int)money); //购买事件上报

    }


}
