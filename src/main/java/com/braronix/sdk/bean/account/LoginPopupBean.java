/*
 * Holds a single int flag, isLoginPopup. The class has no logic of its own.
 */
package com.braronix.sdk.bean.account;

public class LoginPopupBean {
    public int isLoginPopup;
}
