/*
 * Acts as the single entry point of a game SDK and hands each call to a channel object chosen at
 * startup. init builds the one instance. Its constructor first tries to load a patch jar from the
 * app's private "patch" directory and puts that jar's dex elements ahead of the app's own. It then
 * reads the channel name from the assets file config.properties and creates
 * com.qm.sdk.<channel>.BraroNixSDK through that loader or the app's. For the default channel,
 * login, pay and role updates go straight to the channel object; for any other channel the data
 * first passes through the backend via QMHttpCliecnt, and the backend response feeds the channel
 * call or the caller's callback. Static fields hold the ids, channel name, user token and the last
 * login's username and extparam, so initApplication should run before login, and login before pay
 * or role updates.
 */
package com.braronix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.braronix.sdk.bean.LoginBean;
import com.braronix.sdk.bean.LoginSpecialBean;
import com.braronix.sdk.bean.PayBean;
import com.braronix.sdk.bean.RoleInfo;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.impl.BraroNixSDKImpl;
import com.braronix.sdk.listener.LoginResultParam;
import com.braronix.sdk.listener.OnAgreementClick;
import com.braronix.sdk.listener.OnExitCallback;
import com.braronix.sdk.listener.OnLoginCallback;
import com.braronix.sdk.listener.OnLogoutCallback;
import com.braronix.sdk.listener.OnPayCallback;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.PayParam;
import com.braronix.sdk.net.QMHttpCliecnt;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.net.OkHttpUtils;
import com.braronix.sdk.util.net.SharePreferencesUtils;
import com.braronix.sdk.util.AESUtil;
import com.braronix.sdk.utils.MLog;
import com.braronix.sdk.utils.SystemUtils;
import com.braronix.sdk.utils.Util;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the same interface as the channel object it wraps, so callers treat both alike; most
 * methods below only forward the call when a channel object was created.
 */
public class BraroNixSDKManager implements BraroNixSDKImpl {

    /**
     * Set once by init; stays null until then.
     */
    private static BraroNixSDKManager instance;
    /**
     * Created in initPlugin; stays null if the channel class can't be found or instantiated, which
     * turns most forwarding methods into no-ops.
     */
    private static BraroNixSDKImpl channelSdk;

    /**
     * Read from manifest meta-data in getAppID; remains 0 when the meta-data is absent, and is
     * sent in the backend login, pay and role requests.
     */
    private static int mAppId;
    private static int mGameId;
    /**
     * Value of the channel key in config.properties, or defaultChannel if the file can't be read;
     * comparing it with defaultChannel decides whether backend calls happen.
     */
    private static String mChannelName;

    /**
     * Token of the logged-in user: set on login success, cleared by logout, and sent to the
     * backend by pay and role updates.
     */
    private static String mUserToken;
    private static String defaultChannel = "braronix";

    /**
     * Created in initDexClassLoad only when the patch jar exists; while it is null, initPlugin
     * falls back to Class.forName.
     */
    public static DexClassLoader dexClassLoader;  //该类主要的作用就是负责从jar,apk文件中加载类和资源
    /**
     * patch_dex.jar 所在的本地目录
     */
    private static String rootPath;
    /**
     * 补丁jar的文件路径
     */
    private static String apkPath;

    /**
     * Username and extparam from the last successful backend login in complexLogin, kept in public
     * statics so other code can read them.
     */
    public static String SHARD_USERNAME;
    public static String SHARD_EXTPARAM;


    /**
     * Double-checked creation inside a method that is already static synchronized; only the first
     * context passed is used, and later calls return without doing anything.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            synchronized (BraroNixSDKManager.class) {
                if (instance == null) {
                    instance = new BraroNixSDKManager(context);
                }
            }
        }


    }


    /**
     * Returns null until init has run.
     */
    public static BraroNixSDKManager getInstance() {
        return instance;
    }

    /**
     * Order matters: the patch loader must exist before initPlugin runs, because initPlugin loads
     * the channel class through it when it is present.
     */
    private BraroNixSDKManager(Context context) {
        initDexClassLoad(context);
        initPlugin(context);
        closeAndroidPDialog();
    }

    /**
     * Reads the channel name and creates the channel class by reflection; for example, channel=abc
     * in config.properties yields com.qm.sdk.abc.BraroNixSDK. A missing config file falls back to
     * the default channel, and a class that is missing or can't be created is only logged, which
     * leaves channelSdk null.
     */
    private void initPlugin(Context context) {
        MLog.msg("SDK Plugin: initialize...");
        try {
            Properties pro = new Properties();
            InputStream in = context.getAssets().open("config.properties");
            pro.load(in);
            in.close();
            mChannelName = pro.getProperty("channel", defaultChannel);
        } catch (IOException e) {
            e.printStackTrace();
            mChannelName = defaultChannel;
        }
        String className = "com.qm.sdk." + mChannelName + ".BraroNixSDK";
        try {
            // The patch loader's parent is the app's class loader, so the class is found in either
            // the patch or the app.
            Class clazz = dexClassLoader != null ? dexClassLoader.loadClass(className) : Class.forName(className);
            channelSdk = (BraroNixSDKImpl) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            MLog.msg(Log.INFO, "SDK Plugin: ClassNotFoundException");
        } catch (InstantiationException e) {
            e.printStackTrace();
            MLog.msg(Log.INFO, "SDK Plugin: InstantiationException");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            MLog.msg(Log.INFO, "SDK Plugin: IllegalAccessException");
        }

        MLog.msg("SDK Plugin: initialize... DONE! ");
    }

    /**
     * Public and static, so it can run without an instance; the constructor calls it first.
     */
    public static void initDexClassLoad(Context mContext) {
        //获取本地缓存地址
        rootPath = mContext.getDir("patch", Context.MODE_PRIVATE).getPath();
        File file = new File(rootPath + File.separator + "patch_dex.jar");
        if (!file.exists()) {
            MgLog.msg("jar is not exit:" + file.getPath());
            // With no jar, both apkPath and dexClassLoader keep their earlier values, which are
            // null on first use.
            return;
        }
        apkPath = rootPath + File.separator + "patch_dex.jar";
        MgLog.msg("jar is  exit:" + file.getPath());
        //apkPath就是补丁jar
        if (dexClassLoader == null)
            dexClassLoader = new DexClassLoader(apkPath, rootPath, null, mContext.getClassLoader());
        // Runs on every call that finds the jar, whether the loader was just created or reused.
        dealWithPathList(mContext);
    }

    /**
     * Puts the patch loader's dex elements in front of the app loader's own through reflection on
     * BaseDexClassLoader.pathList and its dexElements array, so a class found in the patch is
     * picked before a same-named app class. For example, 2 app elements and 1 patch element give
     * the array [patch0, app0, app1]. A reflection failure is only logged.
     */
    private static void dealWithPathList(Context mContext) {
        try {
            //程序原有的加载器
            Field field_dex = BaseDexClassLoader.class.getDeclaredField("pathList");
            field_dex.setAccessible(true);
            // The same pathList field is read from both loaders, so both must be
            // BaseDexClassLoader instances for this to work.
            Object BaseDex = field_dex.get(mContext.getClassLoader());
            Field dexElements_DexPathList = BaseDex.getClass().getDeclaredField("dexElements");
            dexElements_DexPathList.setAccessible(true);
            Object dexElements = dexElements_DexPathList.get(BaseDex);

            //添加dex的加载器
            Object BaseAdd = field_dex.get(BraroNixSDKManager.dexClassLoader);
            Object dexElements_Add = dexElements_DexPathList.get(BaseAdd);
            int length_BaseDex = Array.getLength(dexElements);
            int length_BaseAdd = Array.getLength(dexElements_Add);

            // Created with the element type of the existing array so that the field accepts it
            // when it is set back.
            Object resultArr = Array.newInstance(dexElements.getClass().getComponentType(), length_BaseDex + length_BaseAdd);
            // Patch entries go first because class lookup walks the array in order and stops at
            // the first match.
            for (int i = 0; i < length_BaseAdd; i++) {
                Array.set(resultArr, i, Array.get(dexElements_Add, i));
            }

            for (int i = 0; i < length_BaseDex; i++) {
                Array.set(resultArr, length_BaseAdd + i, Array.get(dexElements, i));
            }
            // The app loader only changes at this single assignment; a failure before it leaves
            // its elements as they were.
            dexElements_DexPathList.set(BaseDex, resultArr);
        } catch (NoSuchFieldException e) {
            MgLog.msg("NoSuchFieldException :" + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            MgLog.msg("IllegalAccessException :" + e.getLocalizedMessage());
        } catch (Exception e) {
            MgLog.msg("Exception :" + e.getLocalizedMessage());
        }
    }

    /**
     * Uses reflection on hidden framework classes so the hidden-API warning dialog doesn't appear.
     * It first looks up a constructor of PackageParser$Package, then sets ActivityThread's
     * mHiddenApiWarningShown flag to true on the current thread object, so the warning counts as
     * already shown. Each step has its own try block, so a failure in the first doesn't stop the
     * second; failures are only printed.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the integers QM_APPID and QM_GAMEID from the application's meta-data; Bundle.getInt
     * returns 0 for a missing key or a non-integer value, and a missing bundle leaves both ids
     * unchanged.
     */
    private void getAppID(Context context){
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (null != bundle) {
                mAppId = bundle.getInt("QM_APPID");
                mGameId = bundle.getInt("QM_GAMEID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the API base URL and whether logs are shown. The QM_ENVIRONMENT meta-data flag picks
     * the test or release URL and the matching preference key. A non-empty URL cached under that
     * key overrides the constant, and the result then passes through OkHttpUtils.replaceHttp.
     * Without meta-data the URL is left as it was.
     */
    private void setAppState(Context context){
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (null != bundle) {
                boolean isDev = bundle.getBoolean("QM_ENVIRONMENT", false);
                Constants.API_BASE_URL = isDev ? Constants.API_BASE_TEST_URL : Constants.API_BASE_RELEASE_URL;
                String host_name = isDev ? DownloadControl.KEY_HOST_NAME_DEV : DownloadControl.KEY_HOST_NAME_RELEASE;
                //cache
                String mCacheUrl = SharePreferencesUtils.getInstance().getKeyValue(context, host_name);
                if (!TextUtils.isEmpty(mCacheUrl)) {
                    Constants.API_BASE_URL = mCacheUrl;
                    MLog.msg("API_BASE_URL: mCacheUrl:" + Constants.API_BASE_URL);
                }
                Constants.API_BASE_URL = OkHttpUtils.replaceHttp(Constants.API_BASE_URL);
                String params = isDev ? Constants.API_HOST_DEV_URL : Constants.API_HOST_URL;
                // Started only after API_BASE_URL is settled; it gets the host URL for the
                // environment and the same preference key that the cached URL was read from.
                new OkHttpUtils(context,host_name).execute(new String[]{params});
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Logging defaults to off; a missing config file, or any value other than "true" in any
        // letter case, keeps it off.
        boolean showLog = false;
        try {
            Properties pro = new Properties();
            InputStream in = context.getAssets().open("config.properties");
            pro.load(in);
            in.close();
            String showLogStr = pro.getProperty("log", "false");
            showLog = Boolean.parseBoolean(showLogStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MgLog.setVisible(showLog);
    }

    /**
     * Meant to run in the application before login: sets up AESUtil, then the ids, then the API
     * URL, in that order, and finally lets the channel object initialize with the same context.
     */
    @Override
    public void initApplication(Context context) {
        MLog.msg("initApplication");
        //初始化加密
        AESUtil.initAppKey(context);
        getAppID(context);
        setAppState(context);

        if (null != channelSdk) {
            channelSdk.initApplication(context);
        }
    }

    /**
     * Last callback passed to the three-argument login; the two-argument form reuses it.
     */
    private OnLoginCallback listener;

    @Override
    public void login(Context context, boolean isShowQuickLogin) {
        // Before any login with a callback, the result goes to a callback that ignores it.
        login(context, isShowQuickLogin, listener != null ? listener : new OnLoginCallback() {
            @Override
            public void onLoginSuccess(LoginResultParam loginResult) {
            }

            @Override
            public void onLoginFailure(int code, String msg) {
            }
        });
    }

    /**
     * Stores the caller's listener and starts the channel login. For the default channel, the
     * channel's token becomes mUserToken and the result passes through unchanged. For any other
     * channel, the result is exchanged with the backend: through complexLoginOpenId first when
     * isVerify is set, otherwise straight through complexLogin. Channel failures reach the
     * listener as they are. Without a channel object nothing happens and the listener is never
     * called.
     */
    @Override
    public void login(final Context context, boolean isShowQuickLogin, final OnLoginCallback listener) {
        if (null != channelSdk) {
            this.listener = listener;
            channelSdk.login(context, isShowQuickLogin, new OnLoginCallback() {
                @Override
                public void onLoginSuccess(final LoginResultParam loginResult) {
                    // Success callbacks capture the listener passed to this call, not the field,
                    // so a later login with another listener doesn't redirect them.
                    if (!mChannelName.contentEquals(defaultChannel)) {
                        if (loginResult.isVerify()) {
                            complexLoginOpenId(loginResult, context, listener);
                        } else {
                            complexLogin(loginResult, context, listener);
                        }
                    } else {
                        mUserToken = loginResult.getToken();
                        listener.onLoginSuccess(loginResult);
                    }
                }

                @Override
                public void onLoginFailure(int code, String msg) {
                    listener.onLoginFailure(code, msg);
                }
            });
        }
    }

    /**
     * Sends the channel's login data to the open-id endpoint. On code 1 it replaces the result's
     * username with data.cuserid and continues to complexLogin with that same result object. Other
     * codes show the server message as a toast and report the code. Bad JSON and network failures
     * report -999. Failure reports run on the UI thread, and only when context is an Activity.
     */
    private void complexLoginOpenId(final LoginResultParam result, final Context context, final OnLoginCallback listener) {
        LoginSpecialBean bean = new LoginSpecialBean();
        bean.appid = mAppId;
        bean.gameid = mGameId;
        bean.imeil = Util.getUniquePsuedoID();
        bean.prefix = mChannelName;

        bean.username = result.getUsername();
        bean.channelToken = result.getToken();
        bean.cchid = result.getCchid();
        bean.cappid = result.getUsername();
        bean.userId = result.getUserId();
        bean.extparam = result.getExtparam();
        bean.ext = "1";
        MgLog.msg("complexLoginOpenId:" + bean.toJson());
        QMHttpCliecnt.complexLoginOpenId(bean.getAesJson(context), new QMHttpCliecnt.AyHttpListener() {
            @Override
            public void onSucc(String response) {
                try {
                    final JSONObject object = new JSONObject(response);
                    if (object.optInt("code") == 1) {
                        LoginResultParam mResult = new LoginResultParam();
                        mResult.setCode(object.optInt("code"));
                        mResult.setMsg(object.optString("msg"));
                        // Needs a data object in a code 1 response; optJSONObject returns null
                        // when it is absent.
                        String username = object.optJSONObject("data").optString("cuserid");
                        result.setUsername(username);
                        complexLogin(result, context, listener);
                    } else if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String errorMsg = object.optString("msg");
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                                listener.onLoginFailure(object.optInt("code"), errorMsg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoginFailure(-999, "参数解析错误");
                            }
                        });
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(final String msg) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoginFailure(-999, msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Trades the channel login for a backend session. On code 1, data.token becomes mUserToken,
     * data.username fills both the username and the userId of a new result, and the username and
     * extparam are stored in the shared statics before onLoginSuccess runs on the UI thread. Other
     * codes show the message as a toast and report it; bad JSON or a network failure reports -999.
     * All listener calls need an Activity context.
     */
    private void complexLogin(final LoginResultParam result, final Context context, final OnLoginCallback listener) {

        LoginBean bean = new LoginBean();
        bean.appid = mAppId;
        bean.gameid = mGameId;
        bean.imeil = Util.getUniquePsuedoID();
        bean.prefix = mChannelName;
        bean.username = result.getUsername();
        bean.channelToken = result.getToken();
        bean.ext = "1";
        bean.userId = result.getUserId();
        bean.extparam = result.getExtparam();

        MgLog.msg("complexLogin:" + bean.toJson());
        QMHttpCliecnt.complexLogin(bean.getAesJson(context), new QMHttpCliecnt.AyHttpListener() {
            @Override
            public void onSucc(String result) {
                try {
                    final JSONObject json = new JSONObject(result);
                    if (json.optInt("code") == 1) {
                        final LoginResultParam loginResult = new LoginResultParam();
                        loginResult.setCode(json.optInt("code"));
                        loginResult.setMsg(json.optString("msg"));

                        LoginResultParam.LoginResultParamDataBean resultParamDataBean = new LoginResultParam.LoginResultParamDataBean();
                        resultParamDataBean.setToken(json.optJSONObject("data").optString("token"));
                        resultParamDataBean.setUsername(json.optJSONObject("data").optString("username"));
                        resultParamDataBean.setExtparam(json.optJSONObject("data").optString("extparam"));

                        loginResult.setToken(resultParamDataBean.getToken());
                        loginResult.setUsername(resultParamDataBean.getUsername());
                        loginResult.setUserId(resultParamDataBean.getUsername());
                        // Set on the HTTP callback's thread before the UI callback runs, so pay
                        // and role updates can already use the new token.
                        mUserToken = resultParamDataBean.getToken();
                        SHARD_USERNAME = resultParamDataBean.getUsername();
                        SHARD_EXTPARAM = resultParamDataBean.getExtparam();
                        loginResult.setData(resultParamDataBean);
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onLoginSuccess(loginResult);
                                }
                            });
                        }
                    } else {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String errorMsg = json.optString("msg");
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                    listener.onLoginFailure(json.optInt("code"), json.optString("msg"));
                                }
                            });
                        }

                    }
                } catch (JSONException e) {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoginFailure(-999, "参数解析错误");
                            }
                        });
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(final String msg) {

                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoginFailure(-999, msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Forwards only while a token is held, so a second logout without a new login does nothing;
     * after it, pay and role updates send an empty token until the next login.
     */
    @Override
    public void logout(Context context) {
        if (null != channelSdk && !TextUtils.isEmpty(mUserToken)) {
            channelSdk.logout(context);
            mUserToken = "";
        }
    }

    /**
     * For the default channel, payment goes straight to the channel object. For other channels, an
     * order is first created on the backend from the pay parameters and the current token. On code
     * 1, the returned orderid replaces attach, non-empty extend fields override the product id,
     * sign, extension and extend, and the updated parameters go to the channel's pay on the UI
     * thread. Error codes, bad JSON and network failures go to payError, with -999 for the last
     * two. Nothing runs when no channel object exists.
     */
    @Override
    public void pay(final Context context, final PayParam payParam, final OnPayCallback listener) {
        if (null != channelSdk) {
            if (!mChannelName.contentEquals(defaultChannel)) {
                PayBean bean = new PayBean();
                bean.appid = mAppId;
                bean.token=mUserToken;
                bean.imeil=Util.getUniquePsuedoID();
                bean.prefix = mChannelName;
                bean.amount = payParam.money;
                bean.serverid = payParam.serverid;
                bean.roleid = payParam.roleId;
                bean.rolename = payParam.roleName;
                bean.attach = payParam.attach;
                bean.rolelevel = payParam.roleLevel;
                bean.serverName = payParam.serverName;
                bean.productID = payParam.productID;
                bean.productDesc = payParam.productDesc;
                bean.productName = payParam.productName;

                QMHttpCliecnt.complexPay(bean.getAesJson(context),new QMHttpCliecnt.AyHttpListener() {
                    @Override
                    public void onSucc(String result) {
                        try {
                            final JSONObject orderinfo = new JSONObject(result);
                            if (orderinfo.optInt("code") == 1) {
                                // The caller's PayParam is changed in place, so after this attach
                                // holds the backend order id and no longer the caller's value.
                                payParam.attach = orderinfo.optJSONObject("data").optString("orderid");
                                //添加增强字段
                                JSONObject extend = orderinfo.optJSONObject("data").optJSONObject("extend");
                                if (extend != null) {
                                    String productID = extend.optString("product_money_mark");
                                    String sign = extend.optString("sign");
                                    String user_ip = extend.optString("user_ip");
                                    String extension = extend.optString("extension");
                                    String url = extend.optString("notify_url");
                                    if (!TextUtils.isEmpty(productID)) {
                                        payParam.productID = productID;
                                    }
                                    if (!TextUtils.isEmpty(sign)) {
                                        payParam.sign = sign;
                                    }
                                    if (!TextUtils.isEmpty(user_ip)) {
                                        // user_ip and notify_url both write to extend; when both
                                        // are non-empty, notify_url's value is kept because it is
                                        // assigned later.
                                        payParam.extend = user_ip;
                                    }
                                    if (!TextUtils.isEmpty(extension)) {
                                        payParam.extension = extension;
                                    }
                                    if (!TextUtils.isEmpty(url)) {
                                        payParam.extend = url;
                                    }
                                }

                                // The channel pay runs on the Activity's UI thread and only when
                                // context is an Activity.
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            channelSdk.pay(context, payParam, listener);
                                        }
                                    });
                                }
                            } else {
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.payError(orderinfo.optInt("code"), orderinfo.optString("msg"));
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.payError(-999, "参数解析错误");
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onFail(final String msg) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.payError(-999, msg);
                                }
                            });
                        }
                    }
                });

            } else {
                MLog.msg("complexPay: mChannelName " + mChannelName);
                channelSdk.pay(context, payParam, listener);
            }
        }
    }

    @Override
    public void onCreate(Context context) {
        MLog.msg("onCreate");
        if (null != channelSdk) {
            channelSdk.onCreate(context);
        }
    }

    /**
     * Doesn't involve the channel object: it fixes the activity's font scale at 1.0 whatever the
     * system setting is, as the log text says.
     */
    @Override
    public void attachBaseContext(Activity activity, Context newBase) {
            MLog.msg("attachBaseContext 配置字体大小不跟随系统 ");
            overrideFontScale(activity, newBase);
    }

    /**
     * Sets fontScale on newBase's configuration and applies it as an override, so text sizes
     * ignore the user's font setting. applyOverrideConfiguration must be called before the
     * activity first uses its resources, which is why it belongs in attachBaseContext. A null
     * context skips the override.
     */
    private void overrideFontScale(Activity activity, Context context) {
        if (context == null) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        activity.applyOverrideConfiguration(configuration);
    }


    /**
     * Like the lifecycle methods that follow, forwards only when a channel object was loaded and
     * otherwise does nothing.
     */
    @Override
    public void onConfigurationChanged(Context activity, Configuration newConfig) {
        if (null != channelSdk) {
            channelSdk.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onNewIntent(Context activity, Intent intent) {
        if (null != channelSdk) {
            channelSdk.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        if (null != channelSdk) {
            // Logs the raw result intent before forwarding; data may be null here.
            MLog.msg("account = " + data);
            channelSdk.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (null != channelSdk) {
            MLog.msg("onRequestPermissionsResult");
            channelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause(Context activity) {
        if (null != channelSdk) {
            channelSdk.onPause(activity);
        }
    }

    @Override
    public void onDestroy(Context activity) {
        if (null != channelSdk) {
            channelSdk.onDestroy(activity);
        }
    }

    @Override
    public void onStop(Context activity) {
        if (null != channelSdk) {
            channelSdk.onStop(activity);
        }
    }

    @Override
    public void onStart(Context activity) {
        if (null != channelSdk) {
            channelSdk.onStart(activity);
        }
    }

    @Override
    public void onResume(Context activity) {
        if (null != channelSdk) {
            channelSdk.onResume(activity);
        }
    }

    @Override
    public void onRestart(Context activity) {
        if (null != channelSdk) {
            channelSdk.onRestart(activity);
        }
    }


    @Override
    public void onBackPressed(Context activity) {
        if (null != channelSdk) {
            channelSdk.onBackPressed(activity);
        }
    }


    /**
     * Registered on the channel object only; without one, the callback is dropped.
     */
    @Override
    public void setUserLogoutCallback(final OnLogoutCallback logoutCallback) {
        MLog.msg("setUserLogoutCallback");

        if (null != channelSdk) {
            channelSdk.setUserLogoutCallback(logoutCallback);
        }
    }

    /**
     * The exit flow and its callback are left entirely to the channel object.
     */
    @Override
    public void exit(Context context, OnExitCallback callback) {
        if (null != channelSdk) {
            channelSdk.exit(context, callback);
        }
    }


    /**
     * For non-default channels, fills the app id, token, device id and channel mark into roleInfo
     * and registers it with the backend. On code 1, a non-empty data string becomes roleInfo.sign,
     * and the channel's update runs on the UI thread when context is an Activity. Error codes, bad
     * JSON and network failures go to upLoadFail with -999; unlike login, these calls run on the
     * HTTP callback's thread and need no Activity. The default channel goes straight to the
     * channel object.
     */
    @Override
    public void updateGameRoleData(final Context context, final RoleInfo roleInfo, final OnUploadCallback callback) {
        if (!mChannelName.contentEquals(defaultChannel)) {
            roleInfo.appid = mAppId + "";
            roleInfo.token = mUserToken;
            roleInfo.imeil = Util.getUniquePsuedoID();
            roleInfo.channelMark = mChannelName;
            QMHttpCliecnt.updateGameRoleData(roleInfo.getAesJson(context), new QMHttpCliecnt.AyHttpListener() {
                @Override
                public void onSucc(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.optInt("code") == 1) {
                            if (context instanceof Activity) {
                                // getString throws when data is missing, unlike the optString used
                                // elsewhere, which sends the call into the JSONException branch
                                // and on to upLoadFail.
                                final String sign = json.getString("data");
                                if (!TextUtils.isEmpty(sign)) {
                                    roleInfo.sign = sign;
                                }

                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        channelSdk.updateGameRoleData(context, roleInfo, callback);
                                    }
                                });
                            }
                        } else {
                            if (null != callback) {
                                callback.upLoadFail(-999, "on fail");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (null != callback) {
                            callback.upLoadFail(-999, "on fail");
                        }
                    }
                }

                @Override
                public void onFail(final String msg) {
                    if (null != callback) {
                        callback.upLoadFail(-999, msg);
                    }
                }
            });
        } else {
            if (null != channelSdk) {
                channelSdk.updateGameRoleData(context, roleInfo, callback);

            }
        }
    }

    /**
     * Verified-info lookups and agreement clicks are handled entirely by the channel object and
     * ignored without one.
     */
    @Override
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback verifiedInfoCallback) {
        if (null != channelSdk) {
            channelSdk.getVerifiedInfo(context, verifiedInfoCallback);
        }
    }

    @Override
    public void setAgreementClickCallBack(OnAgreementClick onConfirmClick) {
        if (null != channelSdk) {
            channelSdk.setAgreementClickCallBack(onConfirmClick);
        }
    }

}
