/*
 * Holds one mwebUrl string and nothing else. The class has no methods.
 */
package com.braronix.sdk.bean.pay;

public class WXZFEntity {
    public String mwebUrl;
}
