/*
 * One question entry: an int id plus title and answer texts.
 */
package com.braronix.sdk.bean.my;

public class IssueItem {
    public int id;
    public String title;
    public String answer;
}
