/*
 * Login, sign-up and password-recovery values for the verification-code flow.
 */
package io.lorravan.login.bean;

/**
 * The flow a verification code belongs to; its name tags the captcha and the code screens.
 */
public enum CodeTypeEnum {
    LOGIN, REGISTER, FORGET
}
