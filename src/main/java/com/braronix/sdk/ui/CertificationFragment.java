/*
 * Real-name verification page: the PresenterFragment for its layout and
 * CertificationFragmentPresenter.
 */
package com.braronix.sdk.ui;

/**
 * 实名认证
 */
public class CertificationFragment extends PresenterFragment {
    public CertificationFragment() {
        super("braronix_layout_fragment_certification", "CertificationFragmentPresenter");
    }
}
