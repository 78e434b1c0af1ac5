/*
 * Holds a single int flag, isPayPopup. The class has no logic of its own.
 */
package com.braronix.sdk.bean.account;

public class PayPopupBean {
    public int isPayPopup;
}
