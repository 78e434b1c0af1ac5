/*
 * Hosts the payment screen: it inflates a layout looked up by name and passes each lifecycle event
 * to a presenter fetched from PresenterManager under the key "PayPresenter". The presenter is
 * assigned only in onCreate, so onActivityResult, onResume and onDestroy all rely on onCreate
 * having run first.
 */
package com.braronix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IPayPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;

/**
 * 功能描述:支付页面
 */

public class PayActivity extends BaseIPayNowActivity {
    private IPayPresenter presenter;

    @Override
    protected  void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "braronix_layout_fragment_pay_new"));

        int orientation = this.getResources().getConfiguration().orientation;
        PresenterManager presenterManager = PresenterManager.getInstance(this);
        // The cast assumes the manager returns an IPayPresenter for this key; a different type
        // fails here with a ClassCastException.
        presenter = (IPayPresenter) presenterManager.getPresenter("PayPresenter");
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
        MgLog.msg("PayActivity：》》》》》》》》》》》onResume ");
        presenter.onPResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the superclass destroy runs, the reverse of the order
        // used in onResume.
        presenter.onPDestroy();
        super.onDestroy();
    }
}
