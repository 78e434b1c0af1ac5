/*
 * Extends IFragmentResultPresenter, so this page presenter also receives activity results.
 */
package com.braronix.sdk.mvp.Iface;

public interface ICertificationFragmentPresenter extends IFragmentResultPresenter {
}
