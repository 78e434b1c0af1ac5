/*
 * Holds one mwebUrl string field. The class has no behaviour.
 */
package com.braronix.sdk.bean.pay;

public class XJZFBZFEntity {
    public String mwebUrl;
}
