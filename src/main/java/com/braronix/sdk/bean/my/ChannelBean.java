/*
 * Holds a url and a number. getNumber returns the public number field unchanged.
 */
package com.braronix.sdk.bean.my;

public class ChannelBean {
    public String url;
    public String number;

    public String getNumber() {
        return number;
    }
}
