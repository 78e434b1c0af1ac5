/*
 * A single no-argument callback method, onClick.
 */
package com.braronix.sdk.listener;

public interface OnAgreementClick {
    void onClick();
}
