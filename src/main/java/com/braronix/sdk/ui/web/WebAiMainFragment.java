/*
 * Wraps WebAiCenterFragment as a child of BaseHViewPagerFragment. The url given to the constructor
 * is kept both in a field and as the "url" argument. initFragment passes it in a new bundle to
 * build, which creates the child page.
 */
package com.braronix.sdk.ui.web;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

public class WebAiMainFragment extends BaseHViewPagerFragment {
    private String mWebUrl;
    public WebAiMainFragment(String webUrl) {
        this.mWebUrl = webUrl;
        Bundle arguments = new Bundle();
        arguments.putString("url", webUrl);
        setArguments(arguments);
    }

    public WebAiMainFragment() {

    }

    @Override
    public void initFragment() {
        Bundle bundle = new Bundle();
        // The arguments come back when the system re-creates this fragment with no url.
        bundle.putString("url", getArguments() != null ? getArguments().getString("url") : mWebUrl);
        build(WebAiCenterFragment.class, bundle);
    }
}
