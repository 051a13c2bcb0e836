/*
 * Checks the request helper against a JDK HttpServer on a free local port. Each request must reach
 * the server and post exactly one Message to the given Handler: DID_SUCCEED with the body or a
 * Bitmap, or DID_ERROR with the cause. Replies arrive on the main looper, which Robolectric runs
 * only when idled, so await polls it until the expected count is reached.
 */
package com.syrirex.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HttpConnectionUtilsTest {
    private HttpServer server;
    private String base;
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Android recycles a Message once handleMessage returns, so a copy is kept rather than
            // the original.
            replies.add(Message.obtain(msg));
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        // echoes the method, the body and the Authorization header as JSON; /missing answers 404,
        // /picture.png is a 7 x 5 PNG
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            byte[] out = path.equals("/picture.png") ? png.toByteArray() : (path.equals("/text") ? "plain text"
                    : new com.alibaba.fastjson.JSONObject()
                    .fluentPut("method", ex.getRequestMethod()).fluentPut("body", body)
                    .fluentPut("auth", String.valueOf(ex.getRequestHeaders().getFirst("Authorization"))).toString())
                    .getBytes(StandardCharsets.UTF_8);
            // The length is given up front, so the reply goes out with a fixed Content-Length.
            ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void await(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        // Replies come from other threads, so the loop idles the main looper and sleeps, for up to
        // 20 seconds. The final assert fails on too few replies, and on extra ones only if they
        // have already arrived.
        while (replies.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, replies.size());
    }

    @Test
    public void everyMethodReachesTheServerAndRepliesOnTheHandler() throws Exception {
        List<NameValuePair> form = Arrays.asList(new BasicNameValuePair("name", "张三"), new BasicNameValuePair("age", "30"));
        new HttpConnectionUtils(handler).get(base + "/get");
        new HttpConnectionUtils(handler).post(base + "/form", form);
        new HttpConnectionUtils(handler).post(base + "/raw", "{\"raw\":1}");
        new HttpConnectionUtils(handler).post(base + "/api", form, 7);
        new HttpConnectionUtils(handler).put(base + "/put", form);
        new HttpConnectionUtils(handler).delete(base + "/delete");
        // All six requests run at once and may answer in any order, so each reply is identified by
        // what the server echoed rather than by its position.
        await(6);

        Set<String> seen = new HashSet<>();
        for (Message m : replies) {
            assertEquals(HttpConnectionUtils.DID_SUCCEED, m.what);
            JSONObject r = new JSONObject((String) m.obj);
            String method = r.getString("method"), body = r.getString("body");
            if (method.equals("GET")) {
                assertEquals("Basic VVNFUk5BTUU6UEFTU1dPUkQ=", r.getString("auth"));
            } else if (r.has("APIID")) {
                assertEquals(7, r.getInt("APIID"));
            } else if (method.equals("POST") && !body.startsWith("{")) {
                assertEquals("name=%E5%BC%A0%E4%B8%89&age=30", body);
            }
            // POST keys record whether the body was JSON and whether APIID came back, giving the
            // raw, form and id posts three distinct keys. Other methods are keyed on their echoed
            // body.
            seen.add(method + " " + (method.equals("POST") ? body.startsWith("{") + " " + r.has("APIID") : body));
        }
        assertEquals(new HashSet<>(Arrays.asList("GET ", "POST true false", "POST false false", "POST false true",
                "PUT name=%E5%BC%A0%E4%B8%89&age=30", "DELETE ")), seen);
    }

    @Test
    public void bitmapHandsOnThePicture() throws Exception {
        new HttpConnectionUtils(handler).bitmap(base + "/picture.png");
        await(1);
        assertEquals(HttpConnectionUtils.DID_SUCCEED, replies.get(0).what);
        // Native graphics mode decodes the PNG for real, so the Bitmap keeps the server's 7 x 5
        // size.
        Bitmap picture = (Bitmap) replies.get(0).obj;
        assertEquals(7, picture.getWidth());
        assertEquals(5, picture.getHeight());
    }

    @Test
    public void failuresComeBackAsDidError() throws Exception {
        int closed;
        // Binding port 0 and then closing the socket leaves a port nobody listens on, so the
        // request sent there fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        new HttpConnectionUtils(handler).get(base + "/missing");
        // Waiting for each reply before sending the next request keeps replies in request order,
        // which the index checks below rely on.
        await(1);
        new HttpConnectionUtils(handler).get("http://127.0.0.1:" + closed + "/");
        await(2);
        new HttpConnectionUtils(handler).post(base + "/text", new ArrayList<NameValuePair>(), 3);
        await(3);
        new HttpConnectionUtils(handler).bitmap(base + "/text");
        await(4);

        for (Message m : replies) {
            assertEquals(HttpConnectionUtils.DID_ERROR, m.what);
        }
        // The 404 comes back as the text "404". The id post to /text fails to parse the plain-text
        // reply as JSON, and the bitmap request fails to decode it.
        assertEquals("404", replies.get(0).obj);
        assertTrue(replies.get(2).obj instanceof JSONException);
    }
}
