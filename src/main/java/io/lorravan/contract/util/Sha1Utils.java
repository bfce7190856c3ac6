/*
 * Hashes the UTF-8 bytes of the text with SHA-1 and writes each of the 20 digest bytes as two
 * lower-case hex digits.
 */
package io.lorravan.contract.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a UTF-8 string as 40 lower-case hex digits.
 */
public class Sha1Utils {

    public static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps a negative byte from being sign-extended, and %02x pads,
                // so 0x0A becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
