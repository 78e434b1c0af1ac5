/* Stand-in for the QuickSDK host (outside code that can't be had here): only what the braronix adapters call. */
package com.quicksdk.ex;

public enum ExNode {
    INIT, EXIT, LOGIN, LOGOUT, PAY
}
