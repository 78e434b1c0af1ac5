/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.host;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quicksdk.apiadapter.IActivityAdapter;

/**
 * The host's blank game activity: hands its lifecycle to the channel's activity adapter. The
 * other adapters are called on the host's behalf (Host.adapters).
 */
public class HostActivity extends Activity {
    private IActivityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = Host.adapters(getApplication()).adtActivity();
        adapter.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adapter.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        adapter.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        adapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adapter.onConfigurationChanged(newConfig);
    }
}
