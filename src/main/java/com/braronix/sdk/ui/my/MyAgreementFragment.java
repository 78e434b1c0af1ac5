/*
 * Lists three agreement rows. Tapping a row pushes a new AgreementDetailsFragment onto the
 * FloatActivity child stack with a display title and a content key. That key decides which field
 * of the fetched policy the details page shows, so each key here has to match one of that page's
 * three switch cases. The back button returns to the previous child page.
 */
package com.braronix.sdk.ui.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.NormalItemView;

public class MyAgreementFragment extends BaseFirstFragment {
    private NormalItemView privacyAgreementView;
    private NormalItemView userAgreementView;
    private NormalItemView antiAddictionAgreementView;


    @Override
    public void closePageFragment() {
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_my_agreement"), null);
    }

    @Override
    public void initFragment() {
        initView();
        initListener();
    }

    private void initView() {
        privacyAgreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_privacy_agreement"));
        userAgreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_user_agreement"));
        antiAddictionAgreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_anti_addiction_agreement"));

        ImageView back = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_agreement_back"));
        back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
    }

    private void initListener() {
        // The row label and the details page title are separate arguments; all three rows pass an
        // empty second argument to load.
        privacyAgreementView.load("隐私协议", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // A new details fragment is built on every tap, each with its own arguments.
                AgreementDetailsFragment fragment = new AgreementDetailsFragment("隐私协议","privacy_agreement");
                ((FloatActivity) mContext).goChildFragmentForward(fragment);
            }
        });

        userAgreementView.load("用户协议", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // "user_agreement" selects userAgreement in AgreementDetailsFragment; the title
                // passed here is what that page's header shows, not the row label.
                AgreementDetailsFragment fragment = new AgreementDetailsFragment("示例用户协议","user_agreement");
                ((FloatActivity) mContext).goChildFragmentForward(fragment);
            }
        });

        antiAddictionAgreementView.load("示例网络防沉迷相关规则", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // "anti_addiction_agreement" selects the bean's preventing field.
                AgreementDetailsFragment fragment = new AgreementDetailsFragment("示例网络防沉迷相关规则","anti_addiction_agreement");
                ((FloatActivity) mContext).goChildFragmentForward(fragment);
            }
        });
    }

    @Override
    public void onDestroy() {
        // No presenter is created in this fragment, so there is nothing to detach.
        super.onDestroy();
    }
}
