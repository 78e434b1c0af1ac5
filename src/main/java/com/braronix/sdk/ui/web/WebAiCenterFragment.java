/*
 * Hosts the shared WebView from WebViewManager inside the rl_web container, with a chrome client
 * that confirms alerts at once and grants microphone capture when the app holds RECORD_AUDIO. When
 * that permission is missing, onPermissionRequest keeps the page's request in myRequest and asks
 * the user with code 101; onRequestPermissionsResult then grants or denies the saved request. A
 * global layout listener on the decor view lifts the WebView above the soft keyboard by changing
 * its bottom margin. onDestroy undoes the setup: it detaches the presenter, takes the WebView out
 * of the container and removes the listener.
 */
package com.braronix.sdk.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.mvp.presenter2.web.WebAiPresenter;
import com.braronix.sdk.ui.WebViewManager;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;

public class WebAiCenterFragment extends BaseFirstFragment {

    private String TAG = "qm_web";

    private ViewGroup container;
    private WebView mWebView;
    private WebAiPresenter presenter;

    /**
     * Holds the last page request that is waiting on the system permission dialog;
     * onRequestPermissionsResult answers it.
     */
    private PermissionRequest myRequest;
    /**
     * Kept so onDestroy can remove this same listener instance from the decor view's tree
     * observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_ai_web"), null);
    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        container = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rl_web"));
        // The url arrives under the "url" argument key, the key WebAiMainFragment stores it under;
        // here it is logged.
        String url = getArguments().getString("url");
        MgLog.msg("WebAiCenterFragment:webUrl："+url);
        // The WebView comes from the WebViewManager singleton rather than from the layout, so it
        // is added to container below and removed again in onDestroy.
        mWebView = WebViewManager.getInstance(mContext).getWebView();
        mWebView.setWebChromeClient(new WebChromeClient()
        {

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // A grant here covers only audio capture, whatever resources the page asked for;
                // only the first requested resource is logged.
                myRequest=request;
                Log.i(TAG,"request:"+request.getResources()[0]);
                int hasWriteContactsPermission = ((Activity)getContext()).checkSelfPermission(android.Manifest.permission.RECORD_AUDIO);
                if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                }else {
                    // Fragment.requestPermissions routes the user's answer to this fragment's
                    // onRequestPermissionsResult under code 101.
                    requestPermissions(
                            new String[]{android.Manifest.permission.RECORD_AUDIO},
                            101);
                }
            }


            @Override
            public void onHideCustomView() {

                Log.i(TAG,"setWebChromeClient onHideCustomView");

            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Confirming at once and returning true tells the WebView the alert is handled, so
                // no dialog is shown and the page script goes on.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });
        // Both paths are private app directories created by getDir, named appcache and
        // geolocation.
        mWebView.getSettings().setAppCachePath(getContext().getDir("appcache",getContext().MODE_PRIVATE).getPath());
        mWebView.getSettings().setGeolocationDatabasePath(getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());


        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);  //r是Window的可见区域

                // This is the height hidden below the visible frame. For example, a root height of
                // 2000 and a visible bottom of 1200 give 800, which is above the 200 threshold, so
                // the WebView gets an 800 px bottom margin and its content sits above the
                // keyboard.
                int metrics = getActivity().getWindow().getDecorView().getRootView().getHeight()
                        - r.bottom;
                if(metrics > 200){//当键盘高度大于200判定为键盘弹出
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();
                    params.bottomMargin = metrics;
                    mWebView.setLayoutParams(params);
                }else{
                    // At 200 or less the margin goes back to 0, which also undoes the lift once
                    // the keyboard closes.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();
                    params.bottomMargin = 0;
                    mWebView.setLayoutParams(params);
                }

            }

        });

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the WebView fill the container.
        container.addView(mWebView, layoutParams);

    }


    private void initData() {
        presenter = new WebAiPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        if(presenter != null) {
            presenter.detachView();
        }
        if(mWebView != null) {
            // The WebView is shared through WebViewManager, so it is only taken out of container
            // here, not destroyed.
            container.removeView(mWebView);
        }
        // Without this removal the listener would keep running on the activity's layout passes
        // after the fragment is gone, still reading mWebView.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    private void initListener() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:{
                // isAgreed starts true and changes only when exactly one permission comes back, so
                // a null or longer permissions array counts as granted.
                boolean isAgreed=true;
                if (permissions != null && permissions.length == 1) {
                    isAgreed=grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    MgLog.msgTag("grantResults","grantResults:"+grantResults[0]);
                }
                if (isAgreed) {
                    if(myRequest != null){
                        myRequest.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                    }
                } else {
                    // On refusal the saved page request is denied and a short toast tells the user
                    // the microphone permission was not granted.
                    if(myRequest != null){
                        myRequest.deny();
                    }
                    Toast.makeText(mContext, "麦克风权限未授权", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

}
