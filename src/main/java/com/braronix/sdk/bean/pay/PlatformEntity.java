package com.braronix.sdk.bean.pay;

/**
 * The platform-coin balance and its discount.
 */
public class PlatformEntity {
    public String amount;
    public String discount;
    public String discountStr;
}
