/*
 * Base class for account pages that hold no logic of their own. Each subclass passes a layout name
 * and a presenter name. onCreateView inflates that layout, asks PresenterManager for the presenter
 * by name, and hands it the fragment, the view and the saved state. Activity results are forwarded
 * only when the presenter implements IFragmentResultPresenter, and onDestroy is always forwarded.
 */
package com.braronix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IFragmentPresenter;
import com.braronix.sdk.mvp.Iface.IFragmentResultPresenter;
import com.braronix.sdk.util.MResource;

/**
 * An account page whose presenter, named by its class name, does the work.
 */
public abstract class PresenterFragment extends Fragment {
    private final String layout;
    private final String presenterName;
    /**
     * Set only in onCreateView, yet onDestroy calls it unconditionally, so the view must have been
     * created before the fragment is destroyed.
     */
    private IFragmentPresenter mPresenter;

    protected PresenterFragment(String layout, String presenterName) {
        this.layout = layout;
        this.presenterName = presenterName;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", layout), container, false);
        // The cast throws ClassCastException if the presenter found under this name does not
        // implement IFragmentPresenter.
        mPresenter = (IFragmentPresenter) PresenterManager.getInstance(getActivity()).getPresenter(presenterName);
        mPresenter.onCreateView(this, view, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A presenter without the result interface simply never sees results.
        if (mPresenter instanceof IFragmentResultPresenter) {
            ((IFragmentResultPresenter) mPresenter).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
