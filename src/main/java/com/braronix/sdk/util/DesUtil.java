package com.braronix.sdk.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app key (meta-data QM_APPKEY, loaded by AESUtil.initAppKey) and the DES encoding of the saved
 * passwords.
 */
public class DesUtil {
    public static String keyValue;

    public static byte[] getData() {
        return keyValue == null ? null : keyValue.getBytes(StandardCharsets.UTF_8);
    }

    public static String toHex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** DES/ECB of the text under the first 8 bytes of the hex key, as hex. */
    public static String encode(String hexKey, String text) throws Exception {
        byte[] key = new byte[8];
        for (int i = 0; i < 8; i++) {
            key[i] = (byte) Integer.parseInt(hexKey.substring(i * 2, i * 2 + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
