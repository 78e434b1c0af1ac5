/*
 * Holds an int status and a url, which getUrl returns unchanged.
 */
package com.braronix.sdk.bean.web;

public class WebAiBean {
    public int status;
    public String url;

    public String getUrl() {
        return url;
    }
}
