/*
 * Single no-argument callback that SDK8U passes to loginToGYLN to show the float window.
 */
package com.ellaro.lib.channel.api;

public interface SDK8UCallBack {
    void callback();
}
