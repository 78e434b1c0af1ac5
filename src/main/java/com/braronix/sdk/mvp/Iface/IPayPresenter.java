/*
 * Lifecycle hooks a pay screen's host forwards to its presenter: create with view and saved state,
 * resume, activity results, destroy.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;

public interface IPayPresenter {

    void onPCreate(IIPayBaseView IIPayBaseView, Bundle savedInstanceState);

    void onPResume();

    void onPDestroy();

    void onPActivityResult(int requestCode, int resultCode, Intent data);
}
