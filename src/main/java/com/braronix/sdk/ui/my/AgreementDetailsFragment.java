/*
 * Shows one agreement: a title given by the caller and a body fetched through
 * PrivacyPolicyPresenter. The content key chooses which of three fields of the returned
 * PrivacyPolicyBean becomes the body. The title appears at once, and the body is filled in by the
 * presenter callback as HTML with tappable links. Both strings are kept in the fragment arguments,
 * so a re-created instance gets them back in initData.
 */
package com.braronix.sdk.ui.my;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.PrivacyPolicyBean;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.presenter2.PrivacyPolicyPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class AgreementDetailsFragment extends BaseFirstFragment {
    private String title;
    /**
     * This is a key, not displayed text: "privacy_agreement", "user_agreement" or
     * "anti_addiction_agreement" picks a field of the fetched bean.
     */
    private String content;
    private TextView titleView;
    private TextView contentView;
    private PrivacyPolicyPresenter presenter;

    public AgreementDetailsFragment(String title, String content) {
        this.title = title;
        this.content = content;
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("content", content);
        setArguments(arguments);
    }

    /** Used by the system when it re-creates this fragment; the arguments bring back the fields. */
    public AgreementDetailsFragment() {
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout","braronix_layout_fragment_agreement_details"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initData();
    }

    private void initView(){
        ImageView back = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_agreement_details_back"));
        back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));
        titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_agreement_details_title"));
        contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_content"));
    }

    private void initData(){
        // Reading the values back from the arguments gives the same result whether this instance
        // came from the two-argument constructor or was re-created with the empty one.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        presenter = new PrivacyPolicyPresenter();
        presenter.attachView(this);
        presenter.privacyPolicy(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean success, Object data) {
                // When success is false, nothing is set and the body stays empty while the title
                // still shows.
                if (success){
                    PrivacyPolicyBean bean = (PrivacyPolicyBean) data;
                    // Starts as an empty string, so a key outside the three cases leaves the body
                    // blank.
                    String value = "";
                    switch (content){
                        case "privacy_agreement":
                            value = bean.privacyAgreement;
                            break;
                        case "user_agreement":
                            value = bean.userAgreement;
                            break;
                        case "anti_addiction_agreement":
                            value = bean.preventing;
                            break;
                        default:
                            break;
                    }
                    // Removes the carriage return placed directly before a break tag, so "a\r<br
                    // />b" becomes "a<br />b" and only the tag produces the line break.
                    value = value.replace("\r<br />", "<br />");

                    contentView.setText(Html.fromHtml(value));

                    // LinkMovementMethod makes the link spans produced by Html.fromHtml respond to
                    // taps.
                    contentView.setClickable(true);
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
        // This runs as soon as the request is started, so the title can appear before the body
        // arrives.
        titleView.setText(this.title);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the attachView pairing made in initData.
        presenter.detachView();
    }
}
