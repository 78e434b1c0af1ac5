package com.braronix.sdk.ui.voucher;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

/**
 * The "代金劵" tab of the personal center: a page stack that starts at VoucherCenterFragment.
 */
public class VoucherMainFragment extends BaseHViewPagerFragment {
    @Override
    public void initFragment() {
        build(VoucherCenterFragment.class, new Bundle());
    }
}
