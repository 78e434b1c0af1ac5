/*
 * Checks that AESUtil decrypts what it encrypts under three setups: the default padded mode with
 * Base64, CBC without padding set through static setters, and the seeded encryptRNG/decryptRNG
 * pair. AESUtil keeps its mode, IV, key and Base64 flag as static state. The @After method
 * therefore puts back ECB/PKCS5Padding with no IV and Base64 on, the setup the other tests expect.
 */
package com.braronix.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AES bodies of the complex_* calls: what one side encrypts the other decrypts. */
@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {
    /**
     * 16 ASCII bytes make a 128-bit AES key. The CBC test also uses it as the IV, since an AES IV
     * is 16 bytes as well.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @After
    public void reset() {
        AESUtil.setMode("ECB/PKCS5Padding");
        AESUtil.setIV(null);
        AESUtil.setBase64Enable(true);
    }

    @Test
    public void paddedBase64RoundTrip() throws Exception {
        // This JSON is 12 bytes, which PKCS5 pads to one 16-byte block; 16 bytes in Base64 take 24
        // characters.
        byte[] plain = "{\"uid\":\"42\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AESUtil.encrypt(plain, KEY, null, true);
        assertEquals(24, sealed.length); // one 16-byte block in Base64
        assertArrayEquals(plain, AESUtil.decrypt(sealed, KEY, null, true));
    }

    @Test
    public void noPaddingModeFillsWithZerosAndCutsThemOff() throws Exception {
        AESUtil.setMode("CBC/NoPadding");
        AESUtil.setIV(KEY);
        AESUtil.setBase64Enable(false);
        // 17 bytes is one past a block, so the zero fill makes 32 bytes (two blocks). Decrypting
        // must cut the trailing zeros off to give back exactly 17.
        byte[] plain = "seventeen bytes!!".getBytes(StandardCharsets.UTF_8);
        AESUtil.setKey(KEY);
        byte[] sealed = AESUtil.encrypt(plain);
        assertEquals(32, sealed.length);
        assertArrayEquals(plain, AESUtil.decrypt(sealed));
    }

    @Test
    public void seededVariantsDecryptWhatTheyEncrypt() throws Exception {
        byte[] plain = "{\"uid\":\"42\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AESUtil.encryptRNG(plain, 128, KEY, null, true);
        // encryptRNG returns URL-encoded text, so it is URL-decoded back to Base64 bytes before
        // decryptRNG is called.
        byte[] body = java.net.URLDecoder.decode(new String(sealed, StandardCharsets.UTF_8), "utf-8").getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(plain, AESUtil.decryptRNG(body, 128, KEY, null, true));
    }
}
