/*
 * Holds one code string for a received gift. The class has no logic.
 */
package com.braronix.sdk.bean.gift;

public class GiftReceiveBean {
    public String code;
}
