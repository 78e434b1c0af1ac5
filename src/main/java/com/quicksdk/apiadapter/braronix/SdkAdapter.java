/*
 * Bridges QuickSDK's init and exit calls to the BraroNix SDK and reports each outcome through the
 * notifiers registered on QuickSDK. The init and exit methods post their work to the activity's UI
 * thread. init reports success directly from its Runnable. exit hands control to the channel's
 * exit flow and maps that flow's callbacks onto exitSuccessed or exitFailed. Every init and exit
 * helper checks that its notifier is registered before firing it, so the result is dropped if the
 * game has not set one.
 */
package com.quicksdk.apiadapter.braronix;

import android.app.Activity;
import android.util.Log;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.listener.OnExitCallback;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Adapter that routes the QuickSDK init and exit calls to the BraroNix channel SDK. Every call runs
 * on the activity's UI thread.
 */
public class SdkAdapter implements ISdkAdapter {
    /**
     * Shared with ActivityAdapter, so every log line from this adapter appears under one tag.
     */
    private static String tag = ActivityAdapter.TAG;
    /**
     * Nothing in this class reassigns this field, so isShowExitDialog returns true.
     */
    private boolean channelHasExitDialog = true; //该渠道是否已有直接弹出退出窗口

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * Holder idiom: the shared instance is built when getInstance first touches this class, and
     * JVM class initialisation makes that happen once. The public constructor can still create
     * separate instances.
     */
    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }

    public SdkAdapter() {
    }

    @Override
    public void init(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(tag, "init");
                // The catch is reached only if the notifier's onSuccess throws; the exception is
                // reported under ExNode.INIT and then turned into an init failure.
                try {
                    initSuccessed();
                } catch (Exception e) {
                    ExCollector.reportError(e, ExNode.INIT);
                    initFailed(e);
                }

            }
        });
    }

    @Override
    public void exit(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(tag, "exit");
                try {
                    // The success and fail callbacks run whenever the channel SDK invokes them,
                    // not when this Runnable returns.
                    BraroNixSDKManager.getInstance().exit(activity, new OnExitCallback() {
                        @Override
                        public void success() {
                            exitSuccessed();
                        }

                        @Override
                        public void fail() {
                            // The channel's fail callback carries no reason, so the game's exit
                            // notifier receives an empty message.
                            exitFailed("");
                        }
                    });
                } catch (Exception e) {
                    ExCollector.reportError(e, ExNode.EXIT);
                    //该渠道的exit接口抛异常了，用户再去选择退出游戏，已经无法弹出界面了，此时回调onSuccess()，走游戏自己的退出逻辑
                    Log.e(tag, "ex " + e.toString());
                    exitSuccessed();
                }

            }
        });
    }

    @Override
    public boolean isShowExitDialog() {
        return this.channelHasExitDialog;
    }

    @Override
    public void checkUpdate(Activity activity) {

    }

    @Override
    public String getSdkSubVersion() {
        return "1";
    }

    @Override
    public String getChannelSdkVersion() {
        return "2.9";
    }


    public void initSuccessed() {
        Log.d(tag, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null)
            QuickSDK.getInstance().getInitNotifier().onSuccess();
    }

    public void initFailed(Throwable e) {
        Log.e(tag, "init failed");
        // The stack trace is logged before the notifier fires, so it stays in logcat even if the
        // notifier throws.
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getInitNotifier() != null)
            QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
    }

    public void initFailed(String content) {
        Log.e(tag, "init failed:" + content);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // Null content becomes "", so the notifier never receives a null message from this
            // overload.
            if (content == null) content = "";
            QuickSDK.getInstance().getInitNotifier().onFailed(content, "");
        }
    }

    public void exitSuccessed() {
        Log.d(tag, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null)
            QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void exitFailed(Throwable e) {
        Log.e(tag, "exit failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getExitNotifier() != null)
            QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
    }

    public void exitFailed(String content) {
        Log.e(tag, "exit failed :" + content);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            if (content == null) content = "";
            QuickSDK.getInstance().getExitNotifier().onFailed(content, "");
        }

    }

    /**
     * Logs the stack trace of the given throwable.
     */
    public static void printThrowableInfo(Throwable throwable) {
        Log.e(tag, "====printThrowableInfo begin====");
        // The trace is rendered into a string so it goes to logcat under the adapter tag instead
        // of standard error. A null throwable throws NullPointerException at printStackTrace.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        Log.e(tag, stringWriter.toString());
        Log.e(tag, "====printThrowableInfo end====");
    }

}
