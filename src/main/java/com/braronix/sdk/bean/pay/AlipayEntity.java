/*
 * Holds two strings, mwebUrl and referer. The class has no methods.
 */
package com.braronix.sdk.bean.pay;

public class AlipayEntity {
    public String mwebUrl;
    public String referer;
}
