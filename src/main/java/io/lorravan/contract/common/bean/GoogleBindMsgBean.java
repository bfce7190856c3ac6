/*
 * Read-only data holder with two string fields filled by deserialisation; it has no setters and no
 * constructor logic.
 */
package io.lorravan.contract.common.bean;

/**
 * What the server gives for binding a Google authenticator: the secret key the user can copy and
 * the otpauth link drawn as a QR code.
 */
public class GoogleBindMsgBean {

    private String key;
    private String otpauth;

    public String getKey() {
        return key;
    }

    public String getOtpauth() {
        return otpauth;
    }
}
