/*
 * Encrypts and decrypts strings with one key per algorithm, which key() creates once and stores in
 * the cipher_keys preferences. Every encryption draws a new IV and puts it in front of the cipher
 * text; decryption splits it off again by IV size. Failures differ by direction: encryption
 * throws, decryption returns null.
 */
package io.lorravan.contract.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import io.lorravan.contract.common.base.app.BaseApplication;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values AppPreferences keeps as "secure" strings: AES-GCM, or DES for the older
 * format. The keys are made at random on first use and kept in the app's private preferences;
 * the result is Base64 of IV + cipher text. A value that cannot be decrypted reads as null.
 */
public class CipherHelper {

    private static final String KEY_PREFS = "cipher_keys";
    private static final CipherHelper INSTANCE = new CipherHelper();
    private final SecureRandom random = new SecureRandom();

    public static CipherHelper getInstance() {
        return INSTANCE;
    }

    public String encryptAesGcm(String value) {
        // Uses a 16-byte key and a 12-byte IV. For example, "abc" gives 12 IV bytes, 3 cipher
        // bytes and a 16-byte tag: 31 bytes, or 44 Base64 characters.
        return encrypt("AES/GCM/NoPadding", "AES", 16, 12, value);
    }

    public String decryptAesGcm(String value) {
        return decrypt("AES/GCM/NoPadding", "AES", 16, 12, value);
    }

    public String encryptDes(String value) {
        // Uses an 8-byte key and an 8-byte IV. For example, "abc" is padded to one 8-byte block,
        // giving 16 bytes, or 24 Base64 characters.
        return encrypt("DES/CBC/PKCS5Padding", "DES", 8, 8, value);
    }

    public String decryptDes(String value) {
        return decrypt("DES/CBC/PKCS5Padding", "DES", 8, 8, value);
    }

    private String encrypt(String transformation, String algorithm, int keySize, int ivSize, String value) {
        try {
            byte[] iv = new byte[ivSize];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(algorithm, keySize), algorithm), spec(algorithm, iv));
            // A null value is encrypted as empty text, so it decrypts to "" rather than null.
            byte[] body = cipher.doFinal((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String transformation, String algorithm, int keySize, int ivSize, String value) {
        try {
            // A null or malformed value, or one shorter than the IV, throws inside the try and so
            // yields null.
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            byte[] iv = new byte[ivSize];
            System.arraycopy(in, 0, iv, 0, ivSize);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(algorithm, keySize), algorithm), spec(algorithm, iv));
            // For GCM, doFinal checks the 128-bit tag. A changed byte or a different key makes it
            // throw, which also ends in null.
            return new String(cipher.doFinal(in, ivSize, in.length - ivSize), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static java.security.spec.AlgorithmParameterSpec spec(String algorithm, byte[] iv) {
        return "AES".equals(algorithm) ? new GCMParameterSpec(128, iv) : new IvParameterSpec(iv);
    }

    /**
     * synchronized so that two first uses cannot create two different keys. commit saves the new
     * key before it is returned. If the stored key is removed, a new one is made and earlier
     * values no longer decrypt.
     */
    private synchronized byte[] key(String algorithm, int size) {
        SharedPreferences prefs = BaseApplication.appContext.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(algorithm, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[size];
        random.nextBytes(key);
        prefs.edit().putString(algorithm, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
