/*
 * One notice with text id, title, content and url. getStatus returns the int status.
 */
package com.braronix.sdk.bean.my;

public class NoticeItem {
    public String id;
    public String title;
    public String content;
    public String url;
    public int status;

    public int getStatus() {
        return status;
    }
}
