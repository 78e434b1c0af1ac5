package com.braronix.sdk.ui.pay;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

/**
 * The "充值" tab of the personal center: a page stack that starts at PayCenterFragment.
 */
public class PayMainFragment extends BaseHViewPagerFragment {
    @Override
    public void initFragment() {
        build(PayCenterFragment.class, new Bundle());
    }
}
