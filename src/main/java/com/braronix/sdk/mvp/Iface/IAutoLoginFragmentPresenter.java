/*
 * Marker for the auto-login page presenter. It adds nothing to IFragmentPresenter.
 */
package com.braronix.sdk.mvp.Iface;

public interface IAutoLoginFragmentPresenter extends IFragmentPresenter {
}
