/*
 * Exercises HttpUtil's get, jsonPost and multipart post against the BackendServer stub, whose url
 * goes into the HttpUtil.SERVER property so HttpUtil.address sends the news and registration hosts
 * there. Each request goes through call, which passes in a Reply callback and idles the main
 * looper until onSuccess or onFailure has filled in text, then checks that it ran on the main
 * thread. The tests cover news queries signed by CommonUtil.getParam, a form submission with files
 * read back from the stub, failure codes, and the address mapping with the property on and off.
 */
package com.dranerix.ycrs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranerix.ycrs.stub.BackendServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /**
     * News-host base: with the property set, address maps it onto the stub; with it cleared, it is
     * left unchanged.
     */
    private static final String NEWS = "http://203.0.113.10:8011";
    private BackendServer server;
    /**
     * One HttpUtil instance from getInstance, used by every test.
     */
    private final HttpUtil http = HttpUtil.getInstance();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        System.setProperty(HttpUtil.SERVER, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpUtil.SERVER);
        server.stop();
    }

    @Test
    public void getAndJsonPostReachTheServerAndAnswerOnTheMainThread() throws Exception {
        // The image list comes back with 5 entries whose picture urls already point at the stub,
        // so a picture can be fetched too; a PNG file carries the letters PNG in its header.
        Reply banner = call(cb -> http.get(NEWS + "/nm_info/queryImage?currentPage=1&numPerPage=5", cb));
        JSONArray items = JSON.parseObject(banner.text).getJSONArray("data");
        assertEquals(5, items.size());
        String picture = items.getJSONObject(0).getString("picture");
        assertTrue(picture, picture.startsWith(server.url()));
        assertTrue(call(cb -> http.get(picture, cb)).text.contains("PNG"));

        // the news fragments' request: page 3 of 要闻 holds the last 3 of its 23
        Map<String, String> fields = news("3", "107002000000000");
        // getParam signs the fields it is given; the body is that signed map as JSON.
        JSONObject page = JSON.parseObject(call(cb -> http.jsonPost(NEWS + "/terminalApp/searchNewsList",
                body(CommonUtil.getParam(fields)), cb)).text);
        assertEquals(200, page.getIntValue("code"));
        assertEquals(3, page.getJSONArray("data").size());
        // a field changed after getParam: refused
        fields.put("currentPage", "1");
        assertEquals(403, JSON.parseObject(call(cb -> http.jsonPost(NEWS + "/terminalApp/searchNewsList",
                body(fields), cb)).text).getIntValue("code"));
        // a field left out of the sign: refused
        Map<String, String> late = CommonUtil.getParam(news("1", "107002000000000"));
        late.put("deviceType", "ios");
        assertEquals(403, JSON.parseObject(call(cb -> http.jsonPost(NEWS + "/terminalApp/searchNewsList",
                body(late), cb)).text).getIntValue("code"));

        // jsonHeader is called with no field map; the https host is mapped onto the stub as well.
        JSONArray provinces = JSON.parseObject(call(cb -> http.jsonPost("https://ydjy.example/app/province",
                http.jsonHeader(null), cb)).text).getJSONArray("data");
        assertEquals("江苏省", provinces.getJSONObject(0).getString("province"));
    }

    @Test
    public void postSendsFieldsAndFilesAndTheFormIsStored() throws Exception {
        File card = file("card.jpg", "card-bytes"), proof = file("proof.jpg", "proof"), ssc = file("ssc.jpg", "ssc");
        Map<String, Object> form = new HashMap<>();
        form.put("accessToken", "t-1");
        form.put("ResidentialAddress", "上海市黄浦区南京东路1号");
        form.put("areaCode", 310101);
        form.put("Phone", "");
        // jsonFileHeader turns the form map into parameters, and the three files are then added to
        // them.
        HttpParams params = http.jsonFileHeader(form, true);
        params.put("cardFile", card);
        params.put("proofFile", proof);
        params.put("sscFile", ssc);
        JSONObject first = JSON.parseObject(call(cb -> http.post("https://ydjy.example/app/submit/provinceApply", params, cb)).text);
        assertEquals(200, first.getJSONObject("data").getIntValue("code"));
        // The same params sent again for token t-1 are refused with 500 and a message, so the list
        // below holds one entry.
        JSONObject again = JSON.parseObject(call(cb -> http.post("https://ydjy.example/app/submit/provinceApply", params, cb)).text);
        assertEquals(500, again.getJSONObject("data").getIntValue("code"));
        assertNotNull(again.getJSONObject("data").getString("msg"));

        Map<String, Object> query = new HashMap<>();
        query.put("start", 1);
        query.put("length", 15);
        query.put("accessToken", "t-1");
        JSONArray list = JSON.parseObject(call(cb -> http.jsonPost("https://medical-service.example/app/getYdjyAuditingList",
                http.jsonHeader(query), cb)).text).getJSONObject("data").getJSONArray("aaData");
        assertEquals(1, list.size());
        // The stored entry uses lower-case first letters in its keys (ResidentialAddress becomes
        // residentialAddress); the int areaCode comes back as the string 310101 and the empty
        // Phone stays empty.
        JSONObject reg = list.getJSONObject(0);
        assertEquals("上海市黄浦区南京东路1号", reg.getString("residentialAddress"));
        assertEquals("310101", reg.getString("areaCode"));
        assertEquals("", reg.getString("phone"));
        // The idCardUrl serves exactly the uploaded card file's bytes.
        assertEquals("card-bytes", call(cb -> http.get(reg.getString("idCardUrl"), cb)).text);
    }

    @Test
    public void failuresCarryTheStatusOrMinusOneAndTheSettingOffLeavesAddresses() throws Exception {
        // An unknown path reports the HTTP status, 404, as errorNo.
        Reply missing = call(cb -> http.get(NEWS + "/no/such/address", cb));
        assertEquals(404, missing.errorNo);
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The freed port refuses the connection; a failure with no HTTP status reports -1.
        Reply refused = call(cb -> http.get("http://127.0.0.1:" + port + "/nm_info/queryImage", cb));
        assertEquals(-1, refused.errorNo);

        // Only scheme, host and port are replaced; path and query are kept, and an unmapped host
        // is left alone.
        assertEquals(server.url() + "/app/area", HttpUtil.address("https://ydjy.example/app/area"));
        assertEquals(server.url() + "?id=1", HttpUtil.address(NEWS + "?id=1"));
        assertEquals("http://203.0.113.100/x", HttpUtil.address("http://203.0.113.100/x"));
        // Without the property, even the news host comes back unchanged.
        System.clearProperty(HttpUtil.SERVER);
        assertEquals(NEWS + "/terminalApp/newsDetails?id=1", HttpUtil.address(NEWS + "/terminalApp/newsDetails?id=1"));
    }

    private static Map<String, String> news(String pageNo, String class1) {
        Map<String, String> m = new HashMap<>();
        m.put("currentPage", pageNo);
        m.put("numPerPage", "10");
        m.put("zt_type", "107000000000000");
        m.put("zt_class1", class1);
        m.put("time", "2024-07-01 08:00:00");
        m.put("deviceType", "android");
        return m;
    }

    /**
     * Wraps the fields, unsigned, as the JSON body of a new HttpParams.
     */
    private static HttpParams body(Map<String, String> fields) {
        HttpParams p = new HttpParams();
        p.putJsonParams(JSON.toJSONString(fields));
        return p;
    }

    private static File file(String name, String text) throws Exception {
        // Each call makes its own temporary folder, so equal names never clash.
        File f = new File(Files.createTempDirectory("ycrs").toFile(), name);
        Files.writeString(f.toPath(), text);
        return f;
    }

    /** Runs the request and idles the main looper until its answer came there. */
    private static Reply call(Consumer<HttpCallBack> request) throws InterruptedException {
        Reply r = new Reply();
        request.accept(r);
        // 10-second deadline; idling lets the callback posted to the main looper run, and the
        // sleep gives the request thread time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (r.text == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer", r.text);
        assertTrue("answered off the main thread", r.onMain);
        return r;
    }

    /**
     * Records the answer; onFailure also puts the message in text so call stops waiting, and
     * errorNo stays 0 on success.
     */
    private static class Reply extends HttpCallBack {
        String text;
        int errorNo;
        boolean onMain;

        @Override
        public void onSuccess(String t) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            text = t;
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            this.errorNo = errorNo;
            text = strMsg;
        }
    }
}
