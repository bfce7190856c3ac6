/*
 * Returns the 32-byte SHA-256 digest of data, using a new MessageDigest on each call so calls
 * share no state.
 */
package com.jallelor.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Hasher {
    public static byte[] hash(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest MD = MessageDigest.getInstance("SHA-256");
        MD.reset();
        return MD.digest(data);
    }
}
