/*
 * Hosts the QR-code pay page while the presenter does all the work. The activity fetches
 * "QrCodePresenter" from PresenterManager and forwards create, activity results, resume and
 * destroy to it.
 */
package com.braronix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IQrcodePresenter;
import com.braronix.sdk.util.MResource;

/**
 * 扫码支付页面: the pay code drawn as a QR image while the order is polled.
 */
public class QrCodeActivity extends BaseIPayNowActivity {
    private IQrcodePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "braronix_layout_activity_qrcode"));
        // The cast requires the presenter found under this name to implement IQrcodePresenter. The
        // later callbacks assume this assignment has run.
        presenter = (IQrcodePresenter) PresenterManager.getInstance(this).getPresenter("QrCodePresenter");
        presenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onPActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, not only the first.
        presenter.onPResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before super, while the activity is still whole.
        presenter.onPDestroy();
        super.onDestroy();
    }
}
