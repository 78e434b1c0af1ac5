/*
 * A pay type with a display name and a type string, both set together.
 */
package com.braronix.sdk.entity;

public class PayTypeItem {
    public String name;
    public String type;

    public PayTypeItem(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
