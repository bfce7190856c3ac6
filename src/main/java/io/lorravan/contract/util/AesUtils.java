/*
 * decrypt throws UnsupportedOperationException on every call, whatever the key and data, so it
 * never returns text.
 */
package io.lorravan.contract.util;

/**
 * Declared so that OssManager compiles. The decryption of the hidden route-config key is not
 * written (its algorithm and material are not part of this code base): the call fails plainly,
 * OssManager catches it and the app keeps its default and saved routes.
 */
public class AesUtils {

    public static String decrypt(String key, String data) {
        throw new UnsupportedOperationException("route-config key decryption is not available in this build");
    }
}
