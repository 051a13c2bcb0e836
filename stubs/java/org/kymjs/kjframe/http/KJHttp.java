// Stand-in for KJFrame's KJHttp: HTTP requests run off the main thread, answered on the main thread.
package org.kymjs.kjframe.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KJHttp {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "KJHttp");
        t.setDaemon(true);
        return t;
    });

    public void get(String url, HttpCallBack callBack) {
        request(url, null, false, callBack);
    }

    /** The params' JSON body. */
    public void jsonPost(String url, HttpParams params, HttpCallBack callBack) {
        request(url, params, true, callBack);
    }

    /** The params' fields and files as a multipart form. */
    public void post(String url, HttpParams params, HttpCallBack callBack) {
        request(url, params, false, callBack);
    }

    private void request(String url, HttpParams params, boolean json, HttpCallBack callBack) {
        POOL.execute(() -> {
            int code = -1;
            String text;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod(params == null ? "GET" : "POST");
                c.setConnectTimeout(15000);
                c.setReadTimeout(30000);
                if (params != null) {
                    send(c, params, json);
                }
                code = c.getResponseCode();
                InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                text = in == null ? c.getResponseMessage() : read(in);
            } catch (IOException e) {
                code = -1;
                text = e.toString();
            }
            final int status = code;
            final String body = text;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (status >= 200 && status < 300) {
                    callBack.onSuccess(body);
                } else {
                    callBack.onFailure(status, body);
                }
            });
        });
    }

    private static void send(HttpURLConnection c, HttpParams params, boolean json) throws IOException {
        byte[] body;
        if (json) {
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            body = String.valueOf(params.json).getBytes(StandardCharsets.UTF_8);
        } else {
            String boundary = "----KJHttp" + System.nanoTime();
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, String> f : params.fields.entrySet()) {
                part(out, boundary, "name=\"" + f.getKey() + "\"", f.getValue().getBytes(StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, File> f : params.files.entrySet()) {
                part(out, boundary, "name=\"" + f.getKey() + "\"; filename=\"" + f.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream", Files.readAllBytes(f.getValue().toPath()));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            body = out.toByteArray();
        }
        for (Map.Entry<String, String> h : params.headers.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body);
        }
    }

    private static void part(ByteArrayOutputStream out, String boundary, String disposition, byte[] data)
            throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.write(data);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream i = in) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
