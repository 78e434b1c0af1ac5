/*
 * Adds no methods; everything it offers comes from IFragmentResultPresenter.
 */
package com.braronix.sdk.mvp.Iface;

public interface IRegisterPhoneFragmentPresenter extends IFragmentResultPresenter {
}
