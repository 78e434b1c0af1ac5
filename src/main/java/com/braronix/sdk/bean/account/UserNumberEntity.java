/*
 * Pairs an account id with a user name, both stored as strings.
 */
package com.braronix.sdk.bean.account;

public class UserNumberEntity {
    public String id;
    public String username;
}
