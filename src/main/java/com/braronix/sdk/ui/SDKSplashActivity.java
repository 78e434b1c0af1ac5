/*
 * Splash screen that shows an image chosen by orientation and, after 2.5 seconds, starts the
 * activity for the action "com.android.activity.MY_GAMEMAIN_BRARONIX" and finishes. If another
 * activity was set through setActivity before onCreate, the splash layout replaces that activity's
 * content instead of this one's. On recreation, the saved flag "KEY_START_FROM_OTHER_ACTIVITY"
 * decides the path: when true, only the delayed launch is scheduled and no layout is drawn.
 */
package com.braronix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.braronix.sdk.util.MResource;

/**
 * 闪屏
 */

public class SDKSplashActivity extends BaseActivity {
    private static final String TAG = "SDKSplashActivity";
    /**
     * Used by initCreate and startMain only if it is set before those run.
     */
    private Activity otherActivity;
    /**
     * Read only from the saved-state bundle; on a first launch it stays false.
     */
    private boolean isStartFromOtherActivity;

    public void setActivity(Activity activity) {
        otherActivity = activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isStartFromOtherActivity = savedInstanceState.getBoolean("KEY_START_FROM_OTHER_ACTIVITY", false);
            Log.e(TAG,"isStartFromOtherActivity:"+ isStartFromOtherActivity);
            // When the flag is true, the following block is skipped, so startMain is scheduled
            // once on this path and initCreate does not run.
            if(isStartFromOtherActivity) startMain();
        }
        if (!isStartFromOtherActivity) {
            super.onCreate(savedInstanceState);
            initCreate();
        }
    }
    private void initCreate(){
        ImageView imageView;
        int orientation ;
        Log.e(TAG,"initCreate:");
        if (otherActivity != null) {
            otherActivity.setContentView(MResource.getIdByName(otherActivity, "layout",
                    "braronix_layout_activity_splash"));
            imageView = otherActivity.findViewById(MResource.getIdByName(otherActivity, "id",
                    "splash_iv"));
            orientation = otherActivity.getResources().getConfiguration().orientation;
        } else {
            setContentView(MResource.getIdByName(this, "layout",
                    "braronix_layout_activity_splash"));
            imageView = findViewById(MResource.getIdByName(this, "id",
                    "splash_iv"));
            orientation = getResources().getConfiguration().orientation;
        }
        // Any orientation other than portrait or landscape leaves the image at its layout default.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            // The drawable is resolved against whichever activity owns the ImageView.
            imageView.setImageResource(MResource.getIdByName(otherActivity == null ? this : otherActivity, "drawable",
                    "braronix_image_splash_portrait"));
        }else if(orientation == Configuration.ORIENTATION_LANDSCAPE){ // 横屏
            imageView.setImageResource(MResource.getIdByName(otherActivity == null ? this : otherActivity, "drawable",
                    "braronix_image_splash_landscape"));
        }
        Log.e(TAG,"startMain:");
        startMain();
    }

    private void startMain() {
        // Bound to the main looper, so the launch runs on the UI thread whatever thread schedules
        // it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The launch goes through otherActivity only when both the flag is true and an
                // activity was set; in every other case this activity starts the main activity and
                // finishes itself.
                if (isStartFromOtherActivity && otherActivity != null) {
                    otherActivity.startActivity(new Intent("com.android.activity.MY_GAMEMAIN_BRARONIX"));
                    otherActivity.finish();
                }else {
                    startActivity(new Intent("com.android.activity.MY_GAMEMAIN_BRARONIX"));
                    finish();
                }
            }
        }, 2500);
    }

}
