/*
 * Adds no methods to IFragmentResultPresenter and only gives the type a name.
 */
package com.braronix.sdk.mvp.Iface;

public interface ISettingNewPasswordFragmentPresenter extends IFragmentResultPresenter {
}
