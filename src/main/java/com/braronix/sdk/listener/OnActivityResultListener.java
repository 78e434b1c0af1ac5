/*
 * Receives an activity result: the request code, the result code and the returned Intent, which
 * may be null.
 */
package com.braronix.sdk.listener;

import android.content.Intent;

public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
