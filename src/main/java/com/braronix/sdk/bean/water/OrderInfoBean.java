/*
 * Extends OrderItem by one text field, cpStatusStr. All other fields are inherited.
 */
package com.braronix.sdk.bean.water;

public class OrderInfoBean extends OrderItem {
    public String cpStatusStr;
}
