/*
 * Phone-verification login and registration page, built like the username page: the presenter
 * stored under "RegisterPhoneFragmentPresenter" receives the view, and two agreement links open
 * AgreementActivity for a result with request code 1001, which then drives the agreement checkbox.
 * It also sets itself as the touch listener of its own root view and consumes every touch that
 * reaches that root.
 */
package com.braronix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;

import java.util.Objects;

/**
 * 手机验证登陆注册
 */
public class RegisterPhoneFragment extends Fragment implements View.OnTouchListener {
    /**
     * Kept as fields, though they are used only while onCreateView builds the page.
     */
    private TextView tvAgreement, tvPolicy;
    private CheckBox mCheckBox;
    private IRegisterPhoneFragmentPresenter mPhonePresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View phoneView = inflater.inflate(MResource.getIdByName(getActivity(), "layout",
                "braronix_layout_fragment_phone_register"), container, false);
        PresenterManager presenterManager = PresenterManager.getInstance(getContext());
        mPhonePresenter = (IRegisterPhoneFragmentPresenter) presenterManager.getPresenter("RegisterPhoneFragmentPresenter");
        mPhonePresenter.onCreateView(this, phoneView, savedInstanceState);
        // requireNonNull fails fast if the fragment is not attached to an activity while its view
        // is being built.
        tvAgreement = phoneView.findViewById(MResource.getIdByName(Objects.requireNonNull(getActivity()), "id", "braronix_id_phone_register_tv1"));
        tvPolicy = phoneView.findViewById(MResource.getIdByName(getActivity(), "id", "braronix_id_phone_register_tv2"));
        mCheckBox = phoneView.findViewById(MResource.getIdByName(getActivity(), "id", "braronix_id_phone_register_cb"));
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "示例用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // The same request code is used for both links, so onActivityResult treats the
                // agreement and policy results alike.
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
        return phoneView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the intent and its "result" extra must be present; "confirm" checks the
        // box, and any other value unchecks it. Other result codes leave it as it is.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            mCheckBox.setChecked(result.equals("confirm"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Makes the root view consume any touch its children do not handle, so taps on empty areas
        // go no further.
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass destroy, followed by a log line.
        mPhonePresenter.onDestroy();
        MgLog.msg("RegisterPhoneFragment onDestroy");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true claims every event that reaches the root, including ACTION_DOWN, so the
        // rest of that gesture is delivered here too.
        return true;
    }
}
