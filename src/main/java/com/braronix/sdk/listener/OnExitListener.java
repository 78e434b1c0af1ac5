/*
 * The same two outcomes as OnExitCallback, named onSuccess and onError, with no arguments.
 */
package com.braronix.sdk.listener;

public interface OnExitListener {
    void onSuccess();

    void onError();
}
