/*
 * A customer-service contact held as three strings: nickname, qq and time.
 */
package com.braronix.sdk.entity;

public class CustomerService {
    public String nickname;
    public String qq;
    public String time;
}
