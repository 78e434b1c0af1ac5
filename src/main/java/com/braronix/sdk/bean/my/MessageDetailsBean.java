/*
 * Holds a message's title, content and creation time, all as strings.
 */
package com.braronix.sdk.bean.my;

public class MessageDetailsBean {
    public String title;
    public String content;
    public String createTime;
}
