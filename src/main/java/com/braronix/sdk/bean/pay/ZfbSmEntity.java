/*
 * Holds only an mwebUrl string, which is read and written directly as a public field.
 */
package com.braronix.sdk.bean.pay;

public class ZfbSmEntity {
    public String mwebUrl;
}
