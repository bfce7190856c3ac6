/*
 * Both methods throw UnsupportedOperationException on every call, whatever their arguments, so
 * neither ever returns bytes.
 */
package io.lorravan.contract.util;

/**
 * Declared so that OssManager compiles. The decryption of the downloaded route config is not
 * written (its algorithm and key are not part of this code base): the calls fail plainly,
 * OssManager catches it and the app keeps its default and saved routes.
 */
public class CryptoBytes {

    public static byte[] toBytes(String key) {
        throw new UnsupportedOperationException("route-config key handling is not available in this build");
    }

    public static byte[] aesDecrypt(byte[] key, byte[] data) {
        throw new UnsupportedOperationException("route-config decryption is not available in this build");
    }
}
