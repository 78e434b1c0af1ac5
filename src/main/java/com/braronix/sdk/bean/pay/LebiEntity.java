/*
 * Holds an amount stored as text and an int status.
 */
package com.braronix.sdk.bean.pay;

public class LebiEntity {
    public String amount;
    public int status;
}
