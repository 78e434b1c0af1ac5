/*
 * Exit outcome for the game: success or fail, with no arguments.
 */
package com.braronix.sdk.listener;

public interface OnExitCallback {
    void success();

    void fail();
}
