/*
 * Encrypts UTF-8 text to bytes and decrypts bytes back to UTF-8 text through one shared helper.
 */
package com.ixnevex.cloud.webtv.yunshang.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The circle API's request and response encoding: Triple DES with the first 24 bytes of the key. */
public class DESedeUtil {

    public static byte[] encryptMode(String key, String data) {
        return doFinal(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8));
    }

    public static String decryptMode(String key, byte[] data) {
        return new String(doFinal(Cipher.DECRYPT_MODE, key, data), StandardCharsets.UTF_8);
    }

    private static byte[] doFinal(int mode, String key, byte[] data) {
        try {
            // The bare algorithm name leaves mode and padding to the provider's defaults, which
            // both ends must share.
            Cipher cipher = Cipher.getInstance("DESede");
            // Only the key's first 24 UTF-8 bytes are used; a key of fewer bytes makes
            // SecretKeySpec throw IllegalArgumentException directly.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), 0, 24, "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // A wrong key or bad padding on decryption ends here as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
