/*
 * Opens a web page window sized by orientation and passes its lifecycle to a presenter. Portrait
 * gives a panel 111 dp tall and 80% of the screen width. Landscape gives full height and half the
 * width, centred when the mTitle extra contains one fixed string and placed at the right
 * otherwise. The layout is then inflated by name, and the WebViewPresenter from PresenterManager
 * receives the create, resume, restart, back key and destroy calls.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IWebActivity;
import com.braronix.sdk.util.MResource;

public class FloatWebActivity extends BaseActivity {

    IWebActivity mWebActivityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager m = getWindowManager();
            m.getDefaultDisplay();  //为获取屏幕宽、高
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            android.view.WindowManager.LayoutParams p = getWindow().getAttributes();      //设置窗口大小及透明度
            // Example: at density 3, 111 dp is 333 px; on a screen 1080 px wide the width is 864
            // px.
            p.height = convertDipToPx(this, 111);
            p.width = (int) (metrics.widthPixels * 0.8);    //宽度按屏幕大小的百分比设置
            p.alpha = 1.0f;      //设置本身透明度
            p.dimAmount = 0.0f;      //设置黑暗度
            getWindow().setAttributes(p);

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager m = getWindowManager();
            m.getDefaultDisplay();  //为获取屏幕宽、高
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            android.view.WindowManager.LayoutParams p = getWindow().getAttributes();      //设置窗口大小及透明度
            // Example: a 1920 × 1080 landscape display gives a 960 × 1080 window.
            p.height = (int) (metrics.heightPixels * 1.0);
            p.width = (int) (metrics.widthPixels * 0.5);    //宽度按屏幕大小的百分比设置
            p.alpha = 1.0f;      //设置本身透明度
            p.dimAmount = 0.0f;      //设置黑暗度
            if (getIntent() != null && getIntent().getStringExtra("mTitle") != null && getIntent().getStringExtra("mTitle").contains("微信")){
                p.gravity = Gravity.CENTER;
            } else {
                p.gravity = Gravity.RIGHT;
            }
            // Only in landscape does the window resize for the soft keyboard.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getWindow().setAttributes(p);
        }

        setContentView(MResource.getIdByName(this,"layout", "braronix_layout_activity_web"));
        mWebActivityPresenter = (IWebActivity) PresenterManager.getInstance(this).getPresenter("WebViewPresenter");
        mWebActivityPresenter.onPCreate(this,savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled. If the presenter consumes it the method returns
        // true; otherwise the activity finishes and the event still goes to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if(mWebActivityPresenter.onPKeyDown(keyCode,event)){
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the base class tears down.
        mWebActivityPresenter.onPDestroy();
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebActivityPresenter.onPResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mWebActivityPresenter.onPRestart();
    }

    private int convertDipToPx(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
