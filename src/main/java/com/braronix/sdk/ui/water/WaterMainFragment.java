package com.braronix.sdk.ui.water;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

/**
 * The "订单" tab of the personal center: a page stack that starts at WaterCenterFragment.
 */
public class WaterMainFragment extends BaseHViewPagerFragment {
    @Override
    public void initFragment() {
        build(WaterCenterFragment.class, new Bundle());
    }
}
