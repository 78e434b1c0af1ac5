/*
 * Shows one agreement text, chosen by the "content" extra, under the "title" extra.
 * PrivacyPolicyPresenter fetches it, and it is rendered as HTML with tappable links. Back closes
 * with no result set, while confirm returns RESULT_OK with "result" set to "confirm". The
 * presenter is attached in onCreate and detached in onDestroy.
 */
package com.braronix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.braronix.sdk.bean.PrivacyPolicyBean;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.presenter2.PrivacyPolicyPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

/**
 * 协议页面: the agreement named by the extra "content" (user_agreement or privacy_agreement) under
 * the extra "title". 同意 returns RESULT_OK with result "confirm", which ticks the caller's box.
 */
public class AgreementActivity extends BaseActivity {
    private PrivacyPolicyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "braronix_layout_activity_agreement"));
        // Kept final because the presenter callback reads it later. Any value other than
        // "privacy_agreement", including a missing extra, shows the user agreement.
        final String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(MResource.getIdByName(this, "id", "braronix_agreement_title")))
                .setText(getIntent().getStringExtra("title"));
        final TextView contentView = findViewById(MResource.getIdByName(this, "id", "braronix_agreement_content"));
        findViewById(MResource.getIdByName(this, "id", "braronix_agreement_back"))
                .setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }));
        findViewById(MResource.getIdByName(this, "id", "braronix_agreement_confirm"))
                .setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller reads RESULT_OK and the "confirm" extra in its
                        // onActivityResult. Back only finishes, so the result stays at the default
                        // RESULT_CANCELED.
                        setResult(Activity.RESULT_OK, new Intent().putExtra("result", "confirm"));
                        finish();
                    }
                }));
        presenter = new PrivacyPolicyPresenter();
        presenter.attachView(this);
        presenter.privacyPolicy(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean success, Object data) {
                // On a failed fetch the content view stays empty and no message is shown.
                if (!success) return;
                PrivacyPolicyBean bean = (PrivacyPolicyBean) data;
                // Example: "privacy_agreement" picks bean.privacyAgreement, and "user_agreement"
                // or null picks bean.userAgreement.
                String value = "privacy_agreement".equals(content) ? bean.privacyAgreement : bean.userAgreement;
                // A null field is shown as empty text instead of being passed to Html.fromHtml.
                contentView.setText(Html.fromHtml(value == null ? "" : value));
                // Without LinkMovementMethod, links in the HTML would be drawn but would not
                // respond to taps.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in onCreate, and runs before super tears the activity down.
        presenter.detachView();
        super.onDestroy();
    }
}
