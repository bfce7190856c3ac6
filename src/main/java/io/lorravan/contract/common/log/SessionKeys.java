/*
 * Holds the login session key name in a public static field that is not final.
 */
package io.lorravan.contract.common.log;

public class SessionKeys {
    public static String LOGIN_SESSION_KEY = "login_session";
}
