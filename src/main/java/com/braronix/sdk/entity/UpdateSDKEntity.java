/*
 * A single url string is all this entity carries.
 */
package com.braronix.sdk.entity;

public class UpdateSDKEntity {
    public String url;
}
