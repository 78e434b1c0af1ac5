/*
 * Plain text fields of a gift already received, including its code and update time.
 */
package com.braronix.sdk.bean.gift;

public class MyGiftItem {
    public String title;
    public String content;
    public String description;
    public String endTime;
    public String code;
    public String updateTime;
    public String iconUrl;
}
