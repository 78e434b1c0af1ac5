/*
 * Username registration page: it inflates its layout and hands the view to the presenter stored
 * under "RegisterFragmentPresenter", then wires a link back to username login and two agreement
 * links. Each agreement link opens AgreementActivity for a result with request code 1001, and the
 * returned "result" extra sets the agreement checkbox, checked only for "confirm". The presenter
 * is released after the fragment is destroyed.
 */
package com.braronix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.mvp.Iface.IRegisterFragmentPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

/**
 * 注册
 */
public class RegisterFragment extends Fragment {
    private IRegisterFragmentPresenter mPresenter;
    private CheckBox mCheckBox;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View registerView = inflater.inflate(MResource.getIdByName(getActivity(), "layout",
                "braronix_layout_fragment_username_register"), container, false);
        PresenterManager presenterManager = PresenterManager.getInstance(getActivity());
        mPresenter = (IRegisterFragmentPresenter) presenterManager.getPresenter("RegisterFragmentPresenter");
        // The presenter receives the view before the local listeners below are attached to it.
        mPresenter.onCreateView(this, registerView, savedInstanceState);
        TextView tvAgreement = registerView.findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_register_tv1"));
        TextView tvPolicy = registerView.findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_register_tv2"));
        mCheckBox = registerView.findViewById(MResource.getIdByName(getActivity(), "id", "braronix_id_register_cb"));
        TextView toLogin = registerView.findViewById(MResource.getIdByName(getActivity(), "id", "braronix_id_register_btn_to_login"));
        toLogin.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the login fragment, named by its class string; the cast assumes the
                // button's context is an Activity.
                ViewManager.startFragment((Activity) v.getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
            }
        }));
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "示例用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // Both links use request code 1001, and onActivityResult does not check it, so a
                // result from either page updates the same checkbox.
                startActivityForResult(intent, 1001);
            }
        });
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "隐私协议");
                intent.putExtra("content", "privacy_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        return registerView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates the box, and it then expects both the intent and its "result"
        // extra to be non-null; any value other than "confirm" unchecks it.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            mCheckBox.setChecked(result.equals("confirm"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the superclass destroy has run.
        mPresenter.onDestroy();
    }
}
