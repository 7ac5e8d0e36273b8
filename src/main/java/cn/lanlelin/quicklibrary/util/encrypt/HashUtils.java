/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as 32 lower-case hex
 * digits, two per byte.
 */
package cn.lanlelin.quicklibrary.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one digest of the app: MD5 as 32 lower-case hex digits (cache keys, trade ids).
 */
public class HashUtils {

    public static String md5(String text) {
        try {
            // A null text is hashed as the string null.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking after the shift drops the sign extension: byte 0xA3 gives 10 then 3,
                // written as a3.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
