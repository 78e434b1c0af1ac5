/*
 * Stores the fragment given to onCreateView and does nothing more. No views are wired, and
 * onDestroy releases nothing.
 */
package com.braronix.sdk.mvp.presenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.mvp.Iface.IAgreementFragmentPresenter;

public class AgreementFragmentPresenter implements IAgreementFragmentPresenter {

    Fragment mFragment;
    private ImageButton ibBack;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
    }

    @Override
    public void onDestroy() {

    }
}
