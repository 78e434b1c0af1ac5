/*
 * Extends IFragmentPresenter, not IFragmentResultPresenter as the other fragment presenters here
 * do, and adds nothing.
 */
package com.braronix.sdk.mvp.Iface;

public interface IRegisterFragmentPresenter extends IFragmentPresenter {
}
