/*
 * Bridges calls from page script in a WebView to a WebViewPresenter. Each annotated method
 * forwards straight to the presenter, and toOfficialWeb also logs after forwarding.
 */
package com.braronix.sdk.util;

import android.webkit.JavascriptInterface;

import com.braronix.sdk.mvp.presenter.WebViewPresenter;

public class CloseWindowJavaScriptInterface {
    private static final String TAG = "CloseWindowJavaScriptInterface";
    public static final String WEB_NAME = "lyWb";
    /**
     * This must be assigned before page script calls any method, or the call throws a
     * NullPointerException.
     */
    public WebViewPresenter presenter;

    @JavascriptInterface
    public void logout() {
        presenter.logout();
    }

    @JavascriptInterface
    public void close() {
        presenter.close();
    }

    @JavascriptInterface
    public void toQQ(String url) {
        presenter.toQQ(url);
    }

    @JavascriptInterface
    public void setTitle(String title) {
        presenter.setTitle(title);
    }

    @JavascriptInterface
    public void toOfficialWeb() {
        presenter.toOfficialWeb();
        MgLog.msg("toOfficialWeb");
    }


}
