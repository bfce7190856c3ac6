package com.ixrerex.core.models;

/**
 * Authorization data of the session.
 */
public class AuthorizationModel {

    /**
     * Session key used for encrypting stored data.
     */
    public static class SessionKey {
    }
}
