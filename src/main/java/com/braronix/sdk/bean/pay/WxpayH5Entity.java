/*
 * Holds mwebUrl and referer strings, the same pair AlipayEntity carries.
 */
package com.braronix.sdk.bean.pay;

public class WxpayH5Entity {
    public String mwebUrl;
    public String referer;
}
