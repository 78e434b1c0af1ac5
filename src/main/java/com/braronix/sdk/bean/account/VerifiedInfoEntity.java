/*
 * Holds real-name details as strings, plus the is_verified int flag.
 */
package com.braronix.sdk.bean.account;

public class VerifiedInfoEntity {
    public String age;
    public String birthday;
    public String idcard;
    public String sex;
    public String realname;
    public int is_verified;
}
