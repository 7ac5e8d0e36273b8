package net.http.encrypt.core;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Stand-in for the self-test of an HTTP payload-encryption module (not served; the app's requests
 * are not encrypted here). test() encrypts a sample JSON body with a fresh AES-GCM key, decrypts it
 * again and logs whether the round trip gave back the same bytes.
 */
public class HttpEncryptTester {
    private static final String TAG = "HttpEncryptTester";

    public static void test() {
        byte[] body = "{\"code\":0,\"data\":\"ping\"}".getBytes(StandardCharsets.UTF_8);
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            SecretKey key = generator.generateKey();
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(body);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
            boolean same = Arrays.equals(body, cipher.doFinal(sealed));
            Log.i(TAG, "round trip " + (same ? "ok" : "differs") + ", " + body.length + " -> " + sealed.length + " bytes");
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "round trip failed", e);
        }
    }
}
