/*
 * Drives the username-and-password registration screen. It looks up the fragment's views by
 * resource name and keeps the register button enabled only while the typed name and password pass
 * a length check. When the button is pressed with the agreement box ticked, it hands the form to a
 * UserPresenter. The same object is attached to that presenter as its view, so the toast and
 * close() methods here are what the presenter can call. onCreateView must run before anything
 * else, and onDestroy detaches it again.
 */
package com.braronix.sdk.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IRegisterFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.UserPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.RandomUnit;
import com.braronix.sdk.view.OnClick;

public class RegisterFragmentPresenter implements IRegisterFragmentPresenter, IViewContract.IUserView {

    private Fragment mFragment;
    private UserPresenter mUserPresenter;

    private EditText mUsernameEt;
    private Button mRegisterBtn;
    private EditText mPasswordEt;
    private CheckBox selectCB;

    @Override
    public void onCreateView(Fragment fragment, View parent, Bundle savedInstanceState) {
        // Stored first because initView reads it through getContext() and passes it to
        // initListener.
        mFragment = fragment;
        initView(parent);
        // Runs after the views are wired; the register click listener only reads mUserPresenter
        // when tapped, by which time this has set it.
        initPresenter();
    }

    private void initView(final View parent) {
        mUsernameEt = parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_register_et_username"));
        mPasswordEt = parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_register_et_pwd"));
        // The generate-name button fills the username box from RandomUnit; setText fires the
        // username TextWatcher, so the register button state is re-evaluated without a keystroke.
        View getNameTV = parent.findViewById(MResource.getIdByName(parent.getContext(), "id", "braronix_id_register_btn_getname"));
        getNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = RandomUnit.getRandomString(6, 11);
                mUsernameEt.setText(name);
            }
        });
        // On click the agreement box is checked first, and only then are the username and password
        // passed to the presenter, as typed and untrimmed.
        mRegisterBtn = parent.findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_register_btn_register"));
        mRegisterBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectCB.isChecked()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                mUserPresenter.register(parent.getContext(), mUsernameEt.getText().toString(), mPasswordEt.getText().toString());
            }
        }));
        // Looked up after the click listener is installed, which is fine because that listener
        // reads selectCB only when tapped.
        selectCB = parent.findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_register_cb"));
        initListener(mFragment);
    }

    private void initListener(final Fragment fragment) {
        // Swaps the box's drawable to match its state and recomputes the button, keeping both in
        // step on every toggle.
        selectCB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectCB.setBackgroundResource(MResource.getIdByName(fragment.getActivity(), "drawable", "braronix_image_login_select"));
                } else {
                    selectCB.setBackgroundResource(MResource.getIdByName(fragment.getActivity(), "drawable", "braronix_image_login_noselect"));
                }
                // accountEnable does not read the box, so ticking it never enables the button by
                // itself; the box is enforced in the click handler instead.
                mRegisterBtn.setEnabled(accountEnable());
            }
        });
        mUsernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke in the username re-checks both fields, so the button follows the
                // current text.
                mRegisterBtn.setEnabled(accountEnable());

            }

            @Override
            public void afterTextChanged(android.text.Editable s) {

            }
        });

        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mRegisterBtn.setEnabled(accountEnable());
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {

            }
        });
    }

    /**
     * True when the trimmed username is non-empty and the trimmed password is 6 to 15 characters
     * inclusive. For example, a password typed as " abc12 " trims to 5 characters and gives false,
     * while "abc123" gives true.
     */
    private boolean accountEnable() {
        return !TextUtils.isEmpty(mUsernameEt.getText().toString().trim()) && mPasswordEt.getText().toString().trim().length() >= 6
                && mPasswordEt.getText().toString().trim().length() <= 15;
    }

    private void initPresenter() {
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        // Detaches this view from the presenter so later callbacks no longer reach a destroyed
        // screen.
        mUserPresenter.detachView();
    }

    @Override
    public void showErr() {

    }

    //显示Toast
    @Override
    public void showToast(String err) {
        // Shown on the fragment's host activity, the same context getContext() returns.
        Toast.makeText(mFragment.getActivity(), err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
    }
    @Override
    public void showLoading(String err) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which the listeners also use for resource lookups.
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Finishes the whole host activity, not just this fragment.
        mFragment.getActivity().finish();
    }


}
