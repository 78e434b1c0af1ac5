/*
 * Hosts the SDK login flow in fragments. On creation it opens either the username login page or
 * the auto-login page, based on the stored token and the auto-login setting. Activity results are
 * forwarded to the static listener in SDKManagerPresenter when one is set. The back key is ignored
 * on the phone verification, phone binding and certification pages, and otherwise reports a
 * cancelled login when backing out would leave the activity.
 */
package com.braronix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.mvp.presenter.SDKManagerPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.qm.sdk.braronix.BraroNixSDK;

public class SDKMainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "braronix_layout_activity_sdkmain"));
        showLoginPage();
    }

    private void showLoginPage() {
        String token = UserManager.getInstance().getToken(this);
        // Auto-login runs only when a token is stored and auto-login is enabled; an empty token or
        // auto-login turned off falls back to username login.
        if (TextUtils.isEmpty(token) || !UserManager.getInstance().isAutoLogin(this))
            ViewManager.startFragment(this, "com.braronix.sdk.ui.LoginUserNameFragment");
        else ViewManager.startFragment(this, "com.braronix.sdk.ui.AutoLoginFragment");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MgLog.msg("onDestroy:");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MgLog.msg("onResume:");
    }

    @Override
    protected void onStop() {
        super.onStop();
        MgLog.msg("onStop:");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MgLog.msg("onNewIntent:");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no listener registered, results are dropped after the superclass handling.
        if (SDKManagerPresenter.activityResultListener != null) {
            SDKManagerPresenter.activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onBackPressed() {
        // 这些页面上不响应返回键
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("MAIN");
        if ((fragment instanceof VerifyPhoneFragment ||
                fragment instanceof BindPhoneFragment ||
                fragment instanceof CertificationFragment)) {
            return;
        }
        // Fires only when the back stack is empty, because then the default back handling finishes
        // the activity; the login callback receives code -10000 with the "登录取消" message.
        if (BraroNixSDK.onLoginCallback != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            BraroNixSDK.onLoginCallback.onLoginFailure(-10000, "登录取消");
        }
        super.onBackPressed();
    }
}
