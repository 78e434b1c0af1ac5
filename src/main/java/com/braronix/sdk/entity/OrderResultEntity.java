package com.braronix.sdk.entity;

/**
 * An order's state: "1" paid, "2" cancelled, "3" timed out, else unpaid.
 */
public class OrderResultEntity {
    public String status;
}
