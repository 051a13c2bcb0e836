package com.dranerix.sdk.core;

import com.alibaba.fastjson.JSONObject;
import com.dranerix.sdk.rsa.Base64Utils;
import com.dranerix.sdk.rsa.RSAUtils;
import com.dranerix.sdk.utils.ParamMap;

public class NmsServer {
    private static NmsServer instance = null;

    private NmsServer() {
    }

    public static NmsServer getInstance() {
        if (instance == null) {
            instance = new NmsServer();
        }
        return instance;
    }


    public ParamMap loadParamter(String PramJson){
        ParamMap paramMap = JSONObject.parseObject(PramJson, ParamMap.class);
        return paramMap;
    }

    public String decryptionDATA(String PrivateKey,ParamMap ParamMap) throws Exception {
        String s = new String(RSAUtils.decrypt(RSAUtils.getPrivateKey(Base64Utils.decode(PrivateKey)), Base64Utils.decode(ParamMap.getData())));
        return s;
    }



}
