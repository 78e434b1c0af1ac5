/*
 * Declares a presenter that adds nothing to BasePresenter.
 */
package com.braronix.sdk.mvp.presenter2.web;

import com.braronix.sdk.mvp.BasePresenter;

public class WebAiPresenter extends BasePresenter {
}
