/*
 * One int field, isVerified, is all this entity carries.
 */
package com.braronix.sdk.entity;

public class RealNameEntity {
    public int isVerified;
}
