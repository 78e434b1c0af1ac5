/*
 * Adds no methods; its whole contract comes from IFragmentResultPresenter.
 */
package com.braronix.sdk.mvp.Iface;

public interface ILoginUserNameFragmentPresenter extends IFragmentResultPresenter {
}
