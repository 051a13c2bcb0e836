/*
 * Posts a JSON string through HttpURLConnection and returns the whole reply body as UTF-8 text;
 * each call opens, writes, reads and disconnects its own connection and keeps no state between
 * calls.
 */
package com.dranerix.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ConUtils {

    private ConUtils() {
    }

    /**
     * POSTs json as the request body and returns the reply body, or null when no reply came.
     */
    public static String doPostJson(String url, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Codes of 400 and above are read from the error stream, so an error body comes back
            // just like a success body; a null error stream leaves an empty string.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    is.transferTo(body);
                }
            }
            return body.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed url, a null json or a network failure all end here as null.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
