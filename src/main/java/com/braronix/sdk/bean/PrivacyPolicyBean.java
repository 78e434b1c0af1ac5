/*
 * Holds three text fields: privacyAgreement, userAgreement and preventing.
 */
package com.braronix.sdk.bean;

public class PrivacyPolicyBean {
    public String privacyAgreement;
    public String userAgreement;
    public String preventing;
}
