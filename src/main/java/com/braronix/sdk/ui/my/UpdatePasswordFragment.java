/*
 * A password-change form with old, new and repeat fields. Every edit in any field recomputes
 * settingPasswordEnable, which enables confirm only when the old and new values pass
 * CheckUtils.isPassword and the repeat equals the new one. Confirm sends all three trimmed values
 * to the presenter. On success it goes back and clears the fields. The presenter is created in
 * initData and detached in onDestroy.
 */
package com.braronix.sdk.ui.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.presenter2.my.UpdatePasswordPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

/**
 * 描述:修改密码
 */
public class UpdatePasswordFragment extends BaseFirstFragment {
    private ImageView backView;
    private TextView confirmView;
    private EditText oldPasswordView;
    private EditText newPasswordView;
    private EditText renewPasswordView;
    private UpdatePasswordPresenter presenter;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_update_password"), null);
        return mContentView;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void initFragment() {
        // initView must come before initListener, because the listeners are attached to the views
        // it looks up.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_update_password_back"));
        oldPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_old_password"));
        newPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_new_password"));
        renewPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_renew_password"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_update_password_confirm"));
    }

    private void initListener() {
        oldPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher re-evaluates the full rule, so an edit in one field can enable or
                // disable confirm based on the other two.
                confirmView.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmView.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        renewPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmView.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The repeat value is sent as well, even though equality was already checked
                // locally to enable the button.
                presenter.updatePassword(oldPasswordView.getText().toString().trim(), newPasswordView.getText().toString().trim(), renewPasswordView.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            ((FloatActivity) mContext).goChildFragmentBack();
                            oldPasswordView.setText("");
                            newPasswordView.setText("");
                            renewPasswordView.setText("");
                        }
                    }
                });
            }
        }));

    }

    private boolean settingPasswordEnable() {
        // The comparison uses trimmed text. A new password "abc12345" with a repeat of "abc12345 "
        // counts as matching, while a repeat of "abc1234" does not. The repeat is not
        // format-checked on its own; it only has to equal the new value.
        return oldPasswordEnable() && passwordEnable() && newPasswordView.getText().toString().trim().equals(renewPasswordView.getText().toString().trim());
    }

    /**
     * 验证旧密码格式是否正确
     */
    private boolean oldPasswordEnable() {
        return CheckUtils.isPassword(oldPasswordView.getText().toString().trim());
    }

    /**
     * 验证新密码格式是否正确
     */
    private boolean passwordEnable() {
        return CheckUtils.isPassword(newPasswordView.getText().toString().trim());
    }

    private void initData() {
        presenter = new UpdatePasswordPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching releases the presenter's reference to this view when the fragment is
        // destroyed.
        presenter.detachView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void closePageFragment() {

    }
}
