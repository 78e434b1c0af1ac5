/*
 * One message row: an int id and isShow flag, plus title, content and time strings.
 */
package com.braronix.sdk.bean.my;

public class MessageItem {
    public int id;
    public int isShow;
    public String title;
    public String content;
    public String createTime;
}
