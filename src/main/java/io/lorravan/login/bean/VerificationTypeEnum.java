/*
 * Three constants; SecurityVerifyActivity builds one with valueOf from an upper-cased type name.
 */
package io.lorravan.login.bean;

/**
 * How a code is verified; the lower-case name is the type the server takes.
 */
public enum VerificationTypeEnum {
    EMAIL, MOBILE, GOOGLE
}
