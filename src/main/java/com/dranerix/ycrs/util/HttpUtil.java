package com.dranerix.ycrs.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.http.KJHttp;

/**
 * The app's one way to its servers. The system property "ycrs.server" (e.g.
 * "http://127.0.0.1:8080") points the app's server addresses at that server; unset, an address
 * goes out as written.
 */
public class HttpUtil {

    public static final String SERVER = "ycrs.server";
    private static final String[] ADDRESSES = {
            "http://203.0.113.10:8011", "https://ydjy.example", "https://medical-service.example"};
    private static HttpUtil httpUtil;
    private final KJHttp kjHttp = new KJHttp();

    public static HttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    /** The address a request for url goes to: on the server SERVER names, when it is set. */
    public static String address(String url) {
        String server = System.getProperty(SERVER);
        if (server != null && !server.isEmpty()) {
            for (String a : ADDRESSES) {
                if (url.equals(a) || url.startsWith(a + "/") || url.startsWith(a + "?")) {
                    return server.replaceAll("/+$", "") + url.substring(a.length());
                }
            }
        }
        return url;
    }

    /** The map as a JSON body (none: "{}"), the answer asked for as JSON. */
    public HttpParams jsonHeader(Map<String, Object> map) {
        HttpParams params = new HttpParams();
        params.putHeaders("Accept", "application/json");
        params.putJsonParams(map == null ? "{}" : JSON.toJSONString(map));
        return params;
    }

    /** The map as form fields, to which the caller adds its files; json: ask for a JSON answer. */
    public HttpParams jsonFileHeader(Map<String, Object> map, boolean json) {
        HttpParams params = new HttpParams();
        if (json) {
            params.putHeaders("Accept", "application/json");
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return params;
    }

    public void get(String url, HttpCallBack callBack) {
        kjHttp.get(address(url), callBack);
    }

    /** A multipart form of the params' fields and files. */
    public void post(String url, HttpParams params, HttpCallBack callBack) {
        kjHttp.post(address(url), params, callBack);
    }

    /** The params' JSON body. */
    public void jsonPost(String url, HttpParams params, HttpCallBack callBack) {
        kjHttp.jsonPost(address(url), params, callBack);
    }
}
