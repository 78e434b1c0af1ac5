/*
 * Inflates the forget-password page and leaves its behaviour to the presenter from
 * PresenterManager, which receives the view in onCreateView and is told on destroy. The root view
 * consumes every touch, so touches on empty parts of the page do not pass through to views beneath
 * it.
 */
package com.braronix.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IForgetPasswordFragmentPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;

public class ForgetPasswordFragment extends Fragment implements View.OnTouchListener {

    private IForgetPasswordFragmentPresenter mForgetPasswordPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //返回xml布局
        View inflate = inflater.inflate(MResource.getIdByName(getActivity(),
                "layout","braronix_layout_fragment_forget_password"), container, false);

        mForgetPasswordPresenter = (IForgetPasswordFragmentPresenter)
                PresenterManager.getInstance(getContext()).getPresenter("ForgetPasswordFragmentPresenter");
        mForgetPasswordPresenter.onCreateView(this,inflate,savedInstanceState);

        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mForgetPasswordPresenter.onDestroy();
        MgLog.msg("ForgetPasswordFragment onDestroy");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every event keeps the whole gesture on this root.
        return true;
    }
}
