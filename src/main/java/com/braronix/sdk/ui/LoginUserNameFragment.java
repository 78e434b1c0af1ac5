/*
 * Inflates the username login page, hands it to the presenter from PresenterManager and wires two
 * text links that open AgreementActivity for a result. Each link passes a title and a content key,
 * and the returned result sets the agreement check box.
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

import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.ILoginUserNameFragmentPresenter;
import com.braronix.sdk.util.MResource;

import java.util.Objects;

public class LoginUserNameFragment extends Fragment {

    private ILoginUserNameFragmentPresenter mPresenter;

    private CheckBox mCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //返回xml布局
        View inflate = inflater.inflate(MResource.getIdByName(Objects.requireNonNull(getActivity()),
                "layout","braronix_layout_fragment_usernamelogin_login"), container, false);

        mPresenter = (ILoginUserNameFragmentPresenter) PresenterManager.getInstance(getActivity())
                .getPresenter("LoginUserNameFragmentPresenter");
        mPresenter.onCreateView(this,inflate,savedInstanceState);

        // Both links are found by name through MResource and use request code 1001, so the result
        // does not tell which document was shown.
        TextView tv1 = inflate.findViewById(MResource.getIdByName(Objects.requireNonNull(getActivity()), "id",
                "braronix_id_username_login_tv_protocol_youke"));
        TextView tv2 = inflate.findViewById(MResource.getIdByName(getActivity(), "id",
                "braronix_id_username_login_tv_privacy_youke"));
        mCheckBox = inflate.findViewById(MResource.getIdByName(getActivity(),"id", "braronix_id_usernamelogin_iv_autologin"));

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "云帆用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                startActivityForResult( intent ,1001);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "隐私协议");
                intent.putExtra("content", "privacy_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                startActivityForResult( intent ,1001);
            }
        });

        return inflate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
        // The presenter sees each result first. Any RESULT_OK, whatever the request code, sets the
        // check box: checked when the result extra is confirm, unchecked for any other value.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            if ( result.equals("confirm") ){
                mCheckBox.setChecked(true);
            } else {
                mCheckBox.setChecked(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class is destroyed.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
