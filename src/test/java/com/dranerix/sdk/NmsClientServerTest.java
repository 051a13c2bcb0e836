/*
 * Round-trip tests for NmsClient and NmsServer. The client builds a request JSON encrypted with a
 * public key, and the server parses it and decrypts the data with the matching private key. One
 * test loads keys from files written by generateKey and sends a payload larger than one RSA block.
 * The other posts a small payload over HTTP to a local JDK HttpServer, then checks the reply as
 * the client parses it.
 */
package com.dranerix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranerix.sdk.core.NmsClient;
import com.dranerix.sdk.core.NmsServer;
import com.dranerix.sdk.rsa.Base64Utils;
import com.dranerix.sdk.rsa.RSAUtils;
import com.dranerix.sdk.utils.ParamMap;
import com.dranerix.sdk.utils.Response;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NmsClientServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Sample order where repeat scales the note: 60 gives 240 characters (720 UTF-8 bytes), while
     * 1 gives 12 bytes.
     */
    private static Map<String, Object> order(int repeat) {
        Map<String, Object> o = new HashMap<>();
        o.put("orderNo", "A-1001");
        o.put("note", "异地就医".repeat(repeat));
        return o;
    }

    /** Keys written by generateKey (2048 bits): an object several RSA blocks long comes back whole. */
    @Test
    public void keyFilesCarryALongObjectThroughClientAndServer() throws Exception {
        // TemporaryFolder creates these files and deletes them after the test.
        File pub = tmp.newFile("pub.der"), pri = tmp.newFile("pri.der");
        // generateKey must report true once it has written both key files.
        assertTrue(RSAUtils.generateKey(pub.getPath(), pri.getPath()));
        // The key bytes are passed as Base64 text, which is the form initParamter and
        // decryptionDATA take.
        String publicKey = Base64Utils.encode(Files.readAllBytes(pub.toPath()));
        String privateKey = Base64Utils.encode(Files.readAllBytes(pri.toPath()));
        // 720 bytes of note alone exceed the 256 bytes of one 2048-bit RSA block, so the data has
        // to be split and joined again.
        Map<String, Object> sent = order(60);

        // initParamter returns the request JSON, and loadParamter parses that same text back.
        String json = NmsClient.getInstance().initParamter("app-7", publicKey, sent);
        ParamMap pm = NmsServer.getInstance().loadParamter(json);

        assertEquals("app-7", pm.getAppid());
        // The date depends on when the test runs, so only its presence is checked.
        assertTrue(pm.getDate() != null);
        String back = NmsServer.getInstance().decryptionDATA(privateKey, pm);
        // The decrypted text must equal fastjson's serialisation of the same map, character for
        // character.
        assertEquals(JSON.toJSONString(sent), back);
        // The key loaded from the file path and the key decoded from Base64 text must be equal.
        assertEquals(RSAUtils.getPrivateKey(pri.getPath()), RSAUtils.getPrivateKey(Base64Utils.decode(privateKey)));
    }

    /** A 1024-bit pair from generateRSAKeyPair, a short object, posted to a server that decrypts it. */
    @Test
    public void requestReachesAServerAndItsReplyIsParsed() throws Exception {
        // A 1024-bit pair; the one-note order is small enough for its 128-byte block.
        KeyPair kp = RSAUtils.generateRSAKeyPair(1024);
        String privateKey = Base64Utils.encode(kp.getPrivate().getEncoded());
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the appid and the request's Content-Type in msg so the test can check both.
        // Any failure answers code 500, which fails the code assertion.
        server.createContext("/nms", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject reply = new JSONObject();
            try {
                ParamMap pm = NmsServer.getInstance().loadParamter(body);
                reply.put("code", 200);
                reply.put("msg", pm.getAppid() + ":" + ex.getRequestHeaders().getFirst("Content-Type"));
                reply.put("data", JSON.parseObject(NmsServer.getInstance().decryptionDATA(privateKey, pm)));
            } catch (Exception e) {
                reply.put("code", 500);
            }
            byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            // The length must be sent before the body is written; close ends the exchange.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            NmsClient client = NmsClient.getInstance();
            String json = client.initParamter("app-9", Base64Utils.encode(kp.getPublic().getEncoded()), order(1));
            // request posts the JSON to the URL, and response parses the reply body into code, msg
            // and data.
            Response r = client.response(client.request("http://127.0.0.1:" + server.getAddress().getPort() + "/nms", json));

            assertEquals(200, r.getCode());
            // The client must send JSON marked with a UTF-8 charset.
            assertEquals("app-9:application/json;charset=UTF-8", r.getMsg());
            // data comes back as a JSONObject because the handler put a parsed object there.
            assertEquals("A-1001", ((JSONObject) r.getData()).getString("orderNo"));
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the port bound.
            server.stop(0);
        }
    }
}
