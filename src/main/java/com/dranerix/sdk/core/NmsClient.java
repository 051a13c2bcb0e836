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

    public String initParamter(String AppId, String PublicKey, Object OpIt) throws Exception {
        ParamMap pm = new ParamMap();
        pm.setAppid(AppId);
        pm.setData(Base64Utils.encode(RSAUtils.encrypt(RSAUtils.getPublicKey(Base64Utils.decode(PublicKey)), JSON.toJSONString(OpIt).getBytes())));
        pm.setDate(new Date());
        return JSON.toJSONString(pm);
    }

    public String request(String url, String JsonString) {
        String result = ConUtils.doPostJson(url, JsonString);

        return result;
    }

    public Response response(String result) {
        Response response = JSONObject.parseObject(result, Response.class);

        return response;
    }

}
