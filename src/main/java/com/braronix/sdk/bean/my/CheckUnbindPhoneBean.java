/*
 * Holds one checkToken string for the unbind-phone check. The class has no logic.
 */
package com.braronix.sdk.bean.my;

public class CheckUnbindPhoneBean {
    public String checkToken;
}
