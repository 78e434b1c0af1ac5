package com.braronix.sdk.mvp.Iface;

import android.content.Intent;

/**
 * A page presenter that also hears its page's activity results.
 */
public interface IFragmentResultPresenter extends IFragmentPresenter {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
