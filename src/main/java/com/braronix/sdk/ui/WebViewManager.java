/*
 * Keeps one process-wide WebView that starts loading a given URL as soon as the singleton is
 * built, so a screen can later take a view whose page has already loaded. The two-argument
 * getInstance creates the instance and must be called first; the one-argument form only returns
 * it. Construction sets up the view, then posts the load to the main looper, where the client is
 * replaced by one that sets isPreLoaded and notifies the registered callback. Page scripts can
 * call openUrl through the "Android" object to open a link in another app. destroy tears down the
 * view and clears the singleton, so the next two-argument call builds a fresh one.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

    public class WebViewManager {

        // 单例模式 - 双重校验锁保证线程安全
        private volatile static WebViewManager INSTANCE;
        private WebView mWebView;
        private boolean isPreLoaded = false;
        private Handler mMainHandler;
        private Context mAppContext;
        private PreLoadCallback mPreLoadCallback;

        // 预加载的远程URL
        private String mPreLoadUrl;

        /**
         * The WebView is created here on the calling thread, and Android expects all WebView calls
         * on one UI thread, so the first getInstance belongs on the main thread. The load itself
         * is posted and runs only after the constructor returns.
         */
        private WebViewManager(Context appContext, String preLoadUrl) {
            this.mMainHandler = new Handler(Looper.getMainLooper());
            this.mAppContext = appContext;
            this.mPreLoadUrl = preLoadUrl;
            initWebView();
            preLoadRemoteUrl();
        }

        /**
         * Only the first call's context and URL take effect. Later calls return the existing
         * instance and ignore preLoadUrl.
         */
        public static WebViewManager getInstance(Context context, String preLoadUrl) {
            if (INSTANCE == null) {
                synchronized (WebViewManager.class) {
                    if (INSTANCE == null) {
                        INSTANCE = new WebViewManager(context, preLoadUrl);
                    }
                }
            }
            return INSTANCE;
        }

        /**
         * Throws until the two-argument overload has built the instance, and throws again after
         * destroy clears it.
         */
        public static WebViewManager getInstance(Context context) {
            if (INSTANCE == null) {
                throw new RuntimeException("请先调用 getInstance(Context, String) 初始化！");
            }
            return INSTANCE;
        }

        private void initWebView() {
            mWebView = new WebView(mAppContext);

            // ========== WebView页面缓存配置 ==========
            WebSettings webSettings = mWebView.getSettings();
            // 1. 不使用缓存，始终从网络加载
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAppCacheEnabled(false);
            // 2. 关闭数据库存储
            webSettings.setDatabaseEnabled(false);
            // 3. 关闭表单与密码保存
            webSettings.setSaveFormData(false);
            webSettings.setSavePassword(false);
            // 4. 开启Dom存储
            webSettings.setDomStorageEnabled(true);
            // 5. 开启JS交互
            webSettings.setJavaScriptEnabled(true);
            // 优化加载体验
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setAllowFileAccess(false);
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // =============================================

            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            mWebView.addJavascriptInterface(this, "Android");
            // This client is in effect only until the task posted by preLoadRemoteUrl sets its own
            // client, which has no URL override.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 拦截所有URL加载，在当前WebView中打开
                    mWebView.loadUrl(url);
                    // 返回true表示拦截URL加载，不使用默认WebView加载
                    return true;
                }
            });

            // 设置缓存存储路径
            mWebView.getSettings().setAppCachePath(mAppContext.getDir("appcache", Context.MODE_PRIVATE).getPath());
            mWebView.getSettings().setGeolocationDatabasePath(mAppContext.getDir("geolocation", Context.MODE_PRIVATE).getPath());
            mWebView.addJavascriptInterface(this, "Android");
            // Clearing the cache and history before the preload starts the view from an empty
            // state.
            mWebView.clearCache(true);
            mWebView.clearHistory();
        }

        @JavascriptInterface
        public void openUrl(String url) {
            Log.d("WebViewPreLoad", "url:" + url);
            Log.d("WebViewPreLoad", "mAppContext:" + mAppContext);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the intent to resolve by action, category
            // and URL alone, so the system picks a browsable handler for the link.
            intent.setComponent(null);
            intent.setSelector(null);
            if (mAppContext != null){
                mAppContext.startActivity(intent);
            }
        }

        private void preLoadRemoteUrl() {
            // The thread only posts to the main handler, so the load and the client swap both run
            // on the main looper.
            new Thread(() -> {
                mMainHandler.post(() -> {
                    // 加载远程URL
                    mWebView.loadUrl(mPreLoadUrl);
                    // 监听加载完成回调
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // The flag is set on any finished page load, including a later
                            // reloadUrl, and stays true until destroy.
                            isPreLoaded = true;
                            if (mPreLoadCallback != null) {
                                mPreLoadCallback.onPreLoadComplete();
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            // A failure passes only the description to the callback, and
                            // isPreLoaded stays false.
                            if (mPreLoadCallback != null) {
                                mPreLoadCallback.onPreLoadFailed(description);
                            }
                        }
                    });
                });
            }).start();
        }

        public WebView getWebView() {
            return mWebView;
        }

        public boolean isPreLoaded() {
            return isPreLoaded;
        }

        public void reloadUrl() {
            if (mWebView != null) {
                // Clearing the cache before reloading makes the page come from the network again.
                // The current client then reports completion or failure to the callback as before.
                mWebView.clearCache(true);
                mWebView.loadUrl(mPreLoadUrl);
            }
        }

        /**
         * Does nothing once mWebView is null. Otherwise it detaches the view from any parent
         * before destroying it, then clears the singleton, so getWebView on the old reference
         * returns null and the one-argument getInstance throws.
         */
        public void destroy() {
            if (mWebView != null) {
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);
                mWebView.destroy();
                mWebView = null;
                INSTANCE = null;
                isPreLoaded = false;
            }
        }

        public void setPreLoadCallback(PreLoadCallback callback) {
            // If the preload finishes before a callback is set, no notification is sent, and only
            // isPreLoaded() reports that the load completed.
            this.mPreLoadCallback = callback;
        }

        /**
         * Called from the posted client's onPageFinished and onReceivedError on the main looper.
         */
        public interface PreLoadCallback {
            void onPreLoadComplete();
            void onPreLoadFailed(String error);
        }
    }
