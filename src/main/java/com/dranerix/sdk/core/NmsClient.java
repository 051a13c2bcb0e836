/*
 * Packages a payload for sending, posts it, and parses the reply. initParamter turns the payload
 * into JSON and RSA-encrypts it with a Base64-encoded X.509 public key. It Base64-encodes the
 * ciphertext and wraps it, with the app id and the current date, in a ParamMap serialized to JSON.
 */
package com.dranerix.sdk.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranerix.sdk.rsa.Base64Utils;
import com.dranerix.sdk.rsa.RSAUtils;
import com.dranerix.sdk.utils.ConUtils;
import com.dranerix.sdk.utils.ParamMap;
import com.dranerix.sdk.utils.Response;

import java.util.Date;

public class NmsClient {
    private static NmsClient instance = null;

    private NmsClient() {
    }

    public static NmsClient getInstance() {
        if (instance == null) {
            instance = new NmsClient();
        }
        return instance;
    }

    public String initParamter(String appId, String publicKey, Object data) throws Exception {
        ParamMap pm = new ParamMap();
        pm.setAppid(appId);
        // getBytes() uses the platform default charset, so the receiving side must decode with the
        // same charset for the JSON to come back intact.
        pm.setData(Base64Utils.encode(RSAUtils.encrypt(RSAUtils.getPublicKey(Base64Utils.decode(publicKey)), JSON.toJSONString(data).getBytes())));
        pm.setDate(new Date());
        return JSON.toJSONString(pm);
    }

    public String request(String url, String json) {
        return ConUtils.doPostJson(url, json);
    }

    public Response response(String result) {
        return JSONObject.parseObject(result, Response.class);
    }

}
