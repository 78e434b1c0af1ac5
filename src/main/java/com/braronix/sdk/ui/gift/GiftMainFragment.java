package com.braronix.sdk.ui.gift;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

/**
 * The "礼包" tab of the personal center: a page stack that starts at GiftCenterFragment.
 */
public class GiftMainFragment extends BaseHViewPagerFragment {
    @Override
    public void initFragment() {
        build(GiftCenterFragment.class, new Bundle());
    }
}
