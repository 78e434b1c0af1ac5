/*
 * Inflates a layout looked up by resource name and hands the root view to a presenter fetched from
 * a shared registry, which does the screen's setup and cleanup. The fragment itself only forwards
 * lifecycle calls to that presenter and consumes touches on its root view.
 */
package com.braronix.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.ISettingNewPasswordFragmentPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;

public class SettingNewPasswordFragment extends Fragment implements View.OnTouchListener {

    private ISettingNewPasswordFragmentPresenter mSettingNewPasswordPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_setting_new_password"), container, false);
        // The presenter is looked up by a string key and cast to the interface, so the registry
        // must return that type for this key, and onDestroy relies on this field having been set
        // here.
        mSettingNewPasswordPresenter = (ISettingNewPasswordFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("SettingNewPasswordFragmentPresenter");
        mSettingNewPasswordPresenter.onCreateView(this,rootView,savedInstanceState);
        MgLog.msg("onCreateView:>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registering the listener on the inflated root view lets onTouch below decide what
        // happens to touches landing on this fragment.
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSettingNewPasswordPresenter.onDestroy();
        MgLog.msg("SettingNewPasswordFragment onDestroy");
    }

    //禁止点击穿透
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
