/*
 * Hashes the text's bytes with MD5 and writes each of the 16 digest bytes as two hex digits.
 */
package io.lorravan.contract.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits; the bytes are taken in the given charset, or the
 * platform default when it is null.
 */
public class Md5Utils {

    public static String md5(String text, String charset) {
        try {
            // An unknown charset name makes Charset.forName throw, and that exception is not
            // caught here.
            byte[] bytes = charset == null ? text.getBytes() : text.getBytes(Charset.forName(charset));
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected.
            throw new IllegalStateException(e);
        }
    }
}
