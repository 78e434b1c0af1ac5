/*
 * Holds one checkToken string. The class has no methods or logic.
 */
package com.braronix.sdk.bean.account;

public class CheckForgetPasswordEntity {
    public String checkToken;
}
