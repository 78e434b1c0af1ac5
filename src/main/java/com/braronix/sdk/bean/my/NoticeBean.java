/*
 * Holds three NoticeItem values and their getters and setters, each filled by Gson from the JSON
 * key in its SerializedName annotation; any key missing from the JSON leaves its field null.
 */
package com.braronix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

public class NoticeBean {

    /**
     * Gson reads and writes this field under the annotated key, so renaming the Java field leaves
     * the JSON format unchanged.
     */
    @SerializedName("notify_qg")
    private NoticeItem upItem;

    @SerializedName("notify_dc")
    private NoticeItem singleItem;

    @SerializedName("notify_sx")
    private NoticeItem multipleItem;

    public NoticeItem getUpItem() {
        return upItem;
    }

    public void setUpItem(NoticeItem upItem) {
        this.upItem = upItem;
    }

    public NoticeItem getSingleItem() {
        return singleItem;
    }

    public void setSingleItem(NoticeItem singleItem) {
        this.singleItem = singleItem;
    }

    public NoticeItem getMultipleItem() {
        return multipleItem;
    }

    public void setMultipleItem(NoticeItem multipleItem) {
        this.multipleItem = multipleItem;
    }
}
