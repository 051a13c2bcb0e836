/*
 * Wraps the JDK's standard Base64 codec: encode gives padded text; decode throws
 * IllegalArgumentException on invalid input.
 */
package com.dranerix.sdk.rsa;

import java.util.Base64;

public class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] decode(String base64) {
        return Base64.getDecoder().decode(base64);
    }
}
