/*
 * Runs a real-name certification screen inside a fragment. It binds the name field, the ID-number
 * field, the agreement checkbox and the two buttons, then hands the trimmed entries to a
 * CertificationPresenter. onCreateView must run first: it stores the fragment, binds the views,
 * and creates the presenter that the confirm button calls and onDestroy detaches. Each edit or
 * checkbox change recomputes certificationEnable to toggle the buttons. A successful certification
 * sets the real-name flag in UserManager and finishes the hosting activity, while the class also
 * acts as the presenter's view, routing toasts and context through the fragment's activity.
 */
package com.braronix.sdk.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.ICertificationFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.CertificationPresenter;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class CertificationFragmentPresenter implements ICertificationFragmentPresenter, IViewContract.IUserView {

    private EditText mRealNameEt;              //真实姓名
    private EditText mIdNumberEt;       //身份证号码
    private CheckBox mCertificationCb;
    private TextView mCertificationAgreementBtn;  //登录协议
    private TextView mCancelBtn;       //以后再说
    private TextView mConfirmBtn;        //认证
    private CertificationPresenter mCertificationPresenter;

    private Fragment mFragment;
    private final int SEND_TIME = 60;

    public CertificationFragmentPresenter() {
    }

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        // Must be set before getContext, showToast or close are used, since each of them reads
        // this fragment's activity.
        this.mFragment = fragment;
        initView(fragment, view);
        // Listeners are attached before the presenter exists, which is fine because the confirm
        // listener reads mCertificationPresenter only when clicked.
        initPresenter();
    }


    @Override
    public void onDestroy() {
        // Pairs with attachView in initPresenter and relies on onCreateView having run, since that
        // is the only place mCertificationPresenter is created.
        mCertificationPresenter.detachView();
    }


    private void initView(final Fragment fragment, View view) {
        // Ids are resolved at runtime by resource type and name through MResource, so each lookup
        // must match a name present in the inflated layout.
        mRealNameEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_certification_et_realName"));
        mIdNumberEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_certification_et_id_number"));
        mCertificationCb = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_certification_cb"));
        mCancelBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_certification_btn_cancel"));
        mConfirmBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_certification_btn_confirm"));

        initListener();
    }

    private void initListener() {
        mCertificationCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox background follows the checked state by swapping between the
                // selected and unselected drawables, both looked up by name.
                if (isChecked) {
                    mCertificationCb.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_select"));
                } else {
                    mCertificationCb.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_noselect"));
                }

                // Both buttons share one rule: enabled only when the name is non-blank, the ID
                // number passes CheckUtils.isIDNumber and the box is checked.
                mConfirmBtn.setEnabled(certificationEnable());
                mCancelBtn.setEnabled(certificationEnable());
            }
        });

        mCancelBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));

        // 认证
        mConfirmBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed exactly as certificationEnable trims them, so the
                // strings sent are the same ones that enabled the button.
                mCertificationPresenter.certification(mRealNameEt.getText().toString().trim(),
                        mIdNumberEt.getText().toString().trim(),
                        new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean success) {
                                // A failed call does nothing here; on success the UserManager flag
                                // is set first and only then is the activity finished.
                                if (success) {
                                    UserManager.getInstance().setIsRealName(true);
                                    close();
                                }
                            }
                        });
            }
        }));

        mRealNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the confirm button is recomputed on typing; the cancel button's state
                // changes only through the checkbox listener.
                mConfirmBtn.setEnabled(certificationEnable());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mIdNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mConfirmBtn.setEnabled(certificationEnable());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 判断真实姓名不为空、身份证号码有效并且已勾选协议
     */
    private boolean certificationEnable() {

        // Checks run in order and short-circuit: a name of "   " trims to empty and returns false
        // without the ID number ever being validated.
        return !TextUtils.isEmpty(mRealNameEt.getText().toString().trim())
                && CheckUtils.isIDNumber(mIdNumberEt.getText().toString().trim())
                && mCertificationCb.isChecked();
    }

    private void initPresenter() {
        mCertificationPresenter = new CertificationPresenter();
        mCertificationPresenter.attachView(this);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {

    }

    @Override
    public void showLoading(String msg) {


    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void close() {
        // This finishes the whole hosting activity, not just the fragment.
        mFragment.getActivity().finish();
    }
}
