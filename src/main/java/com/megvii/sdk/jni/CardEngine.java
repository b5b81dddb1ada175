/*
 * encrypt seals one byte array under a string key; one SecureRandom serves every call.
 */
package com.megvii.sdk.jni;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts image bytes with AES-GCM under a key derived (SHA-256) from the key string. The output
 * is the 12-byte nonce followed by the ciphertext and its tag. Null data gives null.
 */
public class CardEngine {

    private final SecureRandom random = new SecureRandom();

    public byte[] encrypt(byte[] data, String key) {
        if (data == null) {
            return null;
        }
        try {
            byte[] nonce = new byte[12];
            // A fresh nonce is drawn each call, so the same data and key give different output;
            // GCM must never reuse a nonce under one key.
            random.nextBytes(nonce);
            // SHA-256 yields 32 bytes, so the cipher runs as AES-256.
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(data);
            // The length is 12 + data length + 16 tag bytes: 1000 bytes give 1028, and empty data
            // gives 28.
            return ByteBuffer.allocate(nonce.length + sealed.length).put(nonce).put(sealed).array();
        } catch (Exception e) {
            // Every failure, a null key included, comes out as this IllegalStateException.
            throw new IllegalStateException("AES-GCM unavailable", e);
        }
    }
}
