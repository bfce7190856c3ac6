/*
 * Carries a token and a server URL in public fields, both null until assigned.
 */
package io.lorravan.contract.common.bean;

public class OtcTokenBean {

    public String token;
    public String serverUrl;
}
