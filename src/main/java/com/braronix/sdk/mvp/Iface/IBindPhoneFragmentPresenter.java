/*
 * Extends IFragmentResultPresenter, so this presenter also receives activity results.
 */
package com.braronix.sdk.mvp.Iface;

public interface IBindPhoneFragmentPresenter extends IFragmentResultPresenter {
}
