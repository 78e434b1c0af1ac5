/*
 * Plain fields of one gift pack. id and eligibility are ints, and everything else, including
 * percent and status, is text.
 */
package com.braronix.sdk.bean.gift;

/**
 * A gift pack; status "2" means taken.
 */
public class GiftItem {
    public int id;
    public int eligibility;
    public String title;
    public String content;
    public String description;
    public String consumeStr;
    public String endTime;
    public String percent;
    public String status;
    public String iconUrl;
}
