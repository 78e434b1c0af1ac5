/*
 * Adds no methods; its contract is IFragmentResultPresenter's alone.
 */
package com.braronix.sdk.mvp.Iface;

public interface IVerifyPhoneFragmentPresenter extends IFragmentResultPresenter {
}
