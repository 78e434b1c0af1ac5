package com.braronix.sdk.ui.my;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

/**
 * The "我的" tab of the personal center: a page stack that starts at MyCenterFragment.
 */
public class MyMainFragment extends BaseHViewPagerFragment {
    @Override
    public void initFragment() {
        build(MyCenterFragment.class, new Bundle());
    }
}
