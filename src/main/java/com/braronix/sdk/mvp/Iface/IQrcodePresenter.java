/*
 * Lifecycle hooks a host forwards to its presenter, with the same signatures and view type as
 * IPayPresenter.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;

public interface IQrcodePresenter {
    void onPCreate(IIPayBaseView lIPayBaseView, Bundle savedInstanceState);

    void onPResume();

    void onPDestroy();

    void onPActivityResult(int requestCode, int resultCode, Intent data);
}
