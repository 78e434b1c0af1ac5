/*
 * Produces the MD5 digest of bytes or of a string as lowercase hex, with the string form
 * delegating to the byte form.
 */
package com.braronix.sdk.util;

import java.security.MessageDigest;

public class MD5Util {
    /**
     * Little handy method to create MD5 based on a byte array input.
     */
    public static final String MD5(byte[] data) {
        char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F' };

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] md5digest = md5.digest();

            int l = md5digest.length;
            // Each byte becomes two hex characters, so a 16-byte digest gives 32.
            char[] out = new char[l << 1];

            // Hex encoding
            int i = 0;
            for (int f = 0; i < l; i++) {
                // The byte widens to a sign-extended int, and the mask drops those extra bits:
                // byte 0xA5 gives A then 5, lowercased to a5 at the end.
                out[f++] = hex[(md5digest[i] >>> 4) & 0x0F];
                out[f++] = hex[md5digest[i] & 0x0F];
            }

            return new String(out).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null if any exception is raised while hashing.
            return null;
        }
    }
    public static String MD5(String data){
        // getBytes() uses the platform default charset, so non-ASCII input is hashed as that
        // encoding's bytes.
        return MD5(data.getBytes());
    }


    public static void main(String[] args) {
    }

}
