/*
 * Holds one mwebUrl string, the only field in this class.
 */
package com.braronix.sdk.bean.pay;

public class KdH5Entity {
    public String mwebUrl;
}
