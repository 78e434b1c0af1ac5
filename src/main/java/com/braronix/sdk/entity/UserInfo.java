/*
 * Four strings; isVisitor is held as text, not as a boolean or int.
 */
package com.braronix.sdk.entity;

public class UserInfo {
    public String mobile;
    public String realName;
    public String idCard;
    public String isVisitor;
}
