/*
 * Marker for the agreement page presenter. It adds nothing to IFragmentPresenter's two methods.
 */
package com.braronix.sdk.mvp.Iface;

public interface IAgreementFragmentPresenter extends IFragmentPresenter {
}
