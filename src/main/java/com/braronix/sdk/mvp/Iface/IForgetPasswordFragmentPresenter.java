/*
 * Extends IFragmentResultPresenter, so this presenter also gets onActivityResult calls.
 */
package com.braronix.sdk.mvp.Iface;

public interface IForgetPasswordFragmentPresenter extends IFragmentResultPresenter {
}
