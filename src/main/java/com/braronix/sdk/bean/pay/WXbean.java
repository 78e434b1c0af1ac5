/*
 * Holds a single mwebUrl string, the same shape as the other url-only pay classes.
 */
package com.braronix.sdk.bean.pay;

public class WXbean {
    public String mwebUrl;
}
