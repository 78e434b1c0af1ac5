package com.braronix.sdk.ui.web;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

public class WebAiMainFragment extends BaseHViewPagerFragment {
    private String mWebUrl;
    public WebAiMainFragment(String webUrl) {
        this.mWebUrl = webUrl;
    }

    public WebAiMainFragment() {

    }

    @Override
    public void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("url", mWebUrl);
        build(WebAiCenterFragment.class, bundle);
    }
}
