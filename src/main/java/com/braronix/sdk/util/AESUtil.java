/*
 * AES helpers built on shared static settings: KEY, IV, MODE, KEYSIZE and base64Enable are set
 * through the setters or initAppKey and are used by every one-argument encrypt and decrypt call.
 * encrypt and decrypt use the key bytes directly. encryptRNG and decryptRNG first turn the key
 * into an AES key with a KeyGenerator fed by SeededSha1Random, so the same key bytes always give
 * the same derived key. In NoPadding modes the plaintext is zero-filled to whole blocks before
 * encryption and cut at the first zero after decryption.
 */
package com.braronix.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密类
 */
public final class AESUtil {
    /**
     * Shared by all callers: a setter call changes what every later one-argument call does.
     */
    public static byte[] KEY = null;
    private static byte[] IV = null;
    private final static String ALGORITHM = "AES";
    /**
     * Appended after "AES/" to form the transformation, so the default is AES/ECB/PKCS5Padding;
     * the NoPadding checks below search this string.
     */
    private static String MODE = "ECB/PKCS5Padding";
    /**
     * In bits; only the KeyGenerator in the RNG variants uses it, while the plain variants take
     * the key length as given.
     */
    private static int KEYSIZE = 128;
    private static boolean base64Enable = true; //是否base64加密

    /** Loads the app key (meta-data QM_APPKEY) and makes it the key of the AES bodies. */
    public static void initAppKey(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Missing meta-data leaves keyValue null. Whatever DesUtil.getData then returns
            // becomes KEY, and setKey runs even when the package lookup failed.
            DesUtil.keyValue = metaData == null ? null : metaData.getString("QM_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setKey(DesUtil.getData());
    }

    public static void setMode(String mode) {
        AESUtil.MODE = mode;
    }

    public static void setKey(byte[] key) {
        AESUtil.KEY = key;
    }

    public static void setIV(byte[] IV) {
        AESUtil.IV = IV;
    }

    public static void setKeySize(int keySize) {
        AESUtil.KEYSIZE = keySize;
    }

    public static void setBase64Enable(boolean base64Enable) {
        AESUtil.base64Enable = base64Enable;
    }

    public static byte[] encryptRNG(byte[] content) throws Exception {
        return encryptRNG(content, KEYSIZE, KEY, IV, base64Enable);
    }
    public static byte[] encryptRNG(byte[] content, int keySize, byte[] key, byte[] iv, boolean base64Enable) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
        SecureRandom secureRandom = new SeededSha1Random(key);
        // Seeding with SeededSha1Random makes generateKey deterministic: the same key bytes and
        // keySize always give the same AES key, which is what lets decryptRNG rebuild it.
        keyGenerator.init(keySize, secureRandom);
        SecretKey secretKey = keyGenerator.generateKey();
        byte[] ky = secretKey.getEncoded();
        SecretKeySpec keySpec = new SecretKeySpec(ky, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);
        if(iv != null) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        }
        if(MODE.contains("NoPadding")) {
            content = fixNoPadding(cipher, content);
        }
        byte[] result = cipher.doFinal(content);
        // The cipher text is Base64-encoded when that is enabled, then URL-encoded as UTF-8, so
        // the returned bytes can go straight into a URL query.
        String outputText = new String(base64Enable?Base64.encode(result, Base64.NO_WRAP): result);
        String urlEncodeStr = URLEncoder.encode(outputText, "utf-8");
        return urlEncodeStr.getBytes();
    }

    public static byte[] decryptRNG(byte[] content) throws Exception {
        return decryptRNG(content, KEYSIZE, KEY, IV, base64Enable);
    }

    public static byte[] decryptRNG(byte[] content, int keySize, byte[] key, byte[] iv, boolean base64Enable) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
        SecureRandom secureRandom = new SeededSha1Random(key);
        keyGenerator.init(keySize, secureRandom);
        SecretKey secretKey = keyGenerator.generateKey();
        byte[] ky = secretKey.getEncoded();
        SecretKeySpec keySpec = new SecretKeySpec(ky, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);
        if(iv != null) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        }
        // Base64 is undone before the cipher runs. The padding cut comes afterwards, because the
        // zero fill was added to the plaintext.
        byte[] result = cipher.doFinal(base64Enable ? Base64.decode(content,Base64.NO_WRAP) : content);
        if(MODE.contains("NoPadding")) {
            result = cutPadding(result);
        }
        return result;
    }

    public static byte[] encrypt(byte[] content) throws Exception {
        return encrypt(content, KEY, IV, base64Enable);
    }


    public static byte[] encrypt(byte[] content, byte[] key, byte[] iv, boolean base64Enable) throws Exception {
        // The key bytes are used as the AES key as they are, so their length must be 16, 24 or 32
        // bytes.
        SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);
        if(iv != null) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        }
        if(MODE.contains("NoPadding")) {
            content = fixNoPadding(cipher, content);
        }
        byte[] result = cipher.doFinal(content);
        // With Base64 on, the result is ASCII text without line breaks; otherwise it is the raw
        // cipher bytes.
        return base64Enable? Base64.encode(result, Base64.NO_WRAP) : result;
    }

    public static byte[] decrypt(byte[] content) throws Exception {
        return decrypt(content, KEY, IV, base64Enable);
    }

    public static byte[] decrypt(byte[] content, byte[] key, byte[] iv, boolean base64Enable) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);
        if(iv != null) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        }
        byte[] result = cipher.doFinal(base64Enable ? Base64.decode(content,Base64.NO_WRAP) : content);
        if(MODE.contains("NoPadding")) {
            result = cutPadding(result);
        }
        return result;
    }

    private static byte[] fixNoPadding(Cipher cipher, byte[] dataBytes) {
        // Rounds the length up to the next multiple of the block size, filling with zero bytes.
        // With a 16-byte block, 20 bytes become 32 (12 zeros added), while 32 bytes and an empty
        // array keep their length.
        int blockSize = cipher.getBlockSize();
        int offset = dataBytes.length;
        int remainder = dataBytes.length%blockSize;
        if(remainder != 0) {
            offset = dataBytes.length + (blockSize - remainder);
        }
        byte[] result = new byte[offset];
        System.arraycopy(dataBytes, 0, result, 0, dataBytes.length);
        return result;
    }

    private static byte[] cutPadding(byte[] dataBytes) {
        // Truncates at the first NUL character of the decoded text, which drops the zero fill
        // added by fixNoPadding; without a NUL the array is returned unchanged. Plaintext that
        // itself contains a zero byte is cut there too.
        String str = new String(dataBytes);
        int offset = str.indexOf("\0");
        if(offset != -1) {
            byte[] result = new byte[offset];
            System.arraycopy(dataBytes, 0, result, 0, offset);
            return result;
        } else {
            return dataBytes;
        }
    }

    /**
     * SHA1PRNG as the JDK made it, so that the key follows from the seed alone: the state is the
     * seed's SHA-1, each block the state's SHA-1, added back into the state. Today's platforms mix
     * their own entropy into a seeded SecureRandom.
     */
    private static final class SeededSha1Random extends SecureRandom {
        private final byte[] state;

        SeededSha1Random(byte[] seed) throws NoSuchAlgorithmException {
            state = MessageDigest.getInstance("SHA-1").digest(seed);
        }

        @Override
        public synchronized void nextBytes(byte[] bytes) {
            try {
                // Each pass yields 20 bytes, the SHA-1 length; for a 16-byte request one pass runs
                // and its first 16 bytes are copied.
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                for (int index = 0; index < bytes.length; index += 20) {
                    byte[] output = sha1.digest(state);
                    System.arraycopy(output, 0, bytes, index, Math.min(20, bytes.length - index));
                    // The state becomes state + output + 1, added byte by byte from index 0 with
                    // the carry moving to the next index. If no byte changed, state[0] is bumped
                    // so the next block still differs.
                    int last = 1;
                    boolean changed = false;
                    for (int i = 0; i < state.length; i++) {
                        int v = state[i] + output[i] + last;
                        changed |= state[i] != (byte) v;
                        state[i] = (byte) v;
                        last = v >> 8;
                    }
                    if (!changed) state[0]++;
                }
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
