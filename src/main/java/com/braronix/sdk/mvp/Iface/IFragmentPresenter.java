package com.braronix.sdk.mvp.Iface;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A presenter that drives an account page (a fragment of SDKMainActivity).
 */
public interface IFragmentPresenter {
    void onCreateView(Fragment fragment, View view, Bundle savedInstanceState);

    void onDestroy();
}
